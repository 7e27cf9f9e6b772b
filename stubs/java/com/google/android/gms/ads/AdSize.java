package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which serves no ad: banner sizes.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
