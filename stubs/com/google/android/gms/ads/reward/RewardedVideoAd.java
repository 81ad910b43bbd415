// Stand-in for the AdMob rewarded video ad, because no ad server is reachable here: every load
// ends in no fill, so nothing is ever loaded and show() does nothing.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean destroyed;

    /** Made by MobileAds.getRewardedVideoAdInstance. */
    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener current = listener;
                if (!destroyed && current != null) {
                    current.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false; the real ad answers true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** Resume; nothing is playing here. */
    public void resume(Context context) {
    }

    /** Destroy; no callbacks follow. */
    public void destroy(Context context) {
        destroyed = true;
        listener = null;
    }
}
