package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network, which serves no ad: an empty banner.
 */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Serves no ad, and no listener waits to hear it. */
    public void loadAd() {
    }
}
