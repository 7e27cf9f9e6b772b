package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which serves no ad: any ad.
 */
public interface Ad {
}
