// Stand-in for the AdMob banner size, because no ad server is reachable here.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** The 300x250 medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private static final int ADAPTIVE_BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed height, unlike the real adaptive size.
        return new AdSize(width, ADAPTIVE_BANNER_HEIGHT);
    }
}
