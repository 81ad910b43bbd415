// Stand-in for the AdMob full-screen content callback, because no ad server is reachable here.
// No full-screen ad is ever shown, so nothing here calls these methods.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The full-screen content was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The full-screen content failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The full-screen content was shown. */
    public void onAdShowedFullScreenContent() {
    }
}
