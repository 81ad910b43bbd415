// Stand-in for the AdMob interstitial, because no ad server is reachable here: every load ends in
// no fill, so nothing is ever loaded and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> AdListener.noFill(adListener));
    }

    /** Whether an ad is loaded; never, here. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
