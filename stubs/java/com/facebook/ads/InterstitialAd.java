package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network, which serves no ad: a full-screen ad that never loads.
 */
public class InterstitialAd extends NoFillAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
