package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which serves no ad: hears a full-screen ad.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
