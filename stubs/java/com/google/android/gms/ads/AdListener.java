package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which serves no ad: the listener of a banner or interstitial.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
