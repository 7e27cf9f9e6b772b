package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK entry point: there is nothing to set up for the sign-in stand-in.
 */
public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
