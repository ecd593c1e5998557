// Stand-in for Google Mobile Ads (not served here): no ad service, no network.
package com.google.android.gms.ads;

/** A banner size: the width of the screen and 50dp high. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
