package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Facebook Audience Network stand-in, which serves no ad: every load fails later on
 * the main thread, told to the listener set by then.
 */
abstract class NoFillAd implements Ad {
    AdListener adListener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
