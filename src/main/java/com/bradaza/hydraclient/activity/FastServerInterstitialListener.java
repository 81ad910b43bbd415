/*
 * Facebook interstitial listener installed by the fast server button. On dismissal it opens
 * VIP_Servers with request code 2, whose result MainActivityBase.onActivityResult applies, and it
 * reloads only the Facebook interstitial so the next action has an ad ready.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FastServerInterstitialListener  implements InterstitialAdListener {

    final MainActivityBase activity;

    FastServerInterstitialListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(activity, VIP_Servers.class);
        activity.startActivityForResult(intent, 2);
        activity.facebookInterstitial.loadAd();
    }

    /**
     * Errors, loads, clicks, impressions and displays need no action here, so these callbacks are
     * left empty.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
}
