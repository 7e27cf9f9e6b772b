package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which serves no ad: banner sizes.
 */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_320_50 = new AdSize();
}
