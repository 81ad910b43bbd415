// Stand-in for the AdMob app-open ad, because no ad server is reachable here: every load ends in
// no fill through AppOpenAdLoadCallback.onAppOpenAdFailedToLoad, so no instance of this class is
// ever made.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {

    /** Portrait orientation. */
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static final int ERROR_CODE_NO_FILL = 3;

    private AppOpenAd() {
    }

    /** Loads an app-open ad for the given unit and orientation. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    loadCallback.onAppOpenAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "no fill"));
                }
            }
        });
    }

    /** Shows the ad; there is none here. */
    public void show(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
    }

    /** The app-open ad load callback. */
    public abstract static class AppOpenAdLoadCallback {

        /** The ad failed to load. */
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }

        /** The ad loaded. */
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }
    }
}
