package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK, which serves no ad: initialising needs nothing.
 */
public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
