package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which serves no ad: hears how an ad's load ended.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
