package com.applovin.adview;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppLovin's full-screen ad, which serves no ad: never ready, and showing only logs
 * that there was none to show.
 */
public class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static void show(Context context) {
        Log.i("AppLovinInterstitialAd", "No ad to show");
    }
}
