// Stand-in for the AdMob app-open ad, because no ad server is reachable here: every load ends in
// no fill through a_3.b(m), so no instance of this class is ever made.
package com.google.android.gms.ads.v;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.m;

public final class a_2 {

    private static final int ERROR_CODE_NO_FILL = 3;

    private a_2() {
    }

    /** Loads an app-open ad for the given unit and orientation. */
    public static void a(Context context, String adUnitId, AdRequest adRequest, int orientation,
                         final a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.b(new m(ERROR_CODE_NO_FILL, "no fill"));
                }
            }
        });
    }

    /** Shows the ad; there is none here. */
    public void b(Activity activity, k fullScreenContentCallback) {
    }

    /** The app-open ad load callback. */
    public abstract static class a_3 {

        /** The ad failed to load. */
        public void b(m loadAdError) {
        }

        /** The ad loaded. */
        public void c(a_2 appOpenAd) {
        }
    }
}
