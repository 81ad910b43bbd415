// Stand-in for the AdMob ad listener, because no ad server is reachable here. The ad classes in
// this package only ever call onAdFailedToLoad(LoadAdError), since every load ends in no fill.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad failed to load; hands the error code on to onAdFailedToLoad(int). */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onAdFailedToLoad(loadAdError.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** Answers a load with no fill, as every load ends here; a null listener hears nothing. */
    static void noFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        }
    }
}
