/*
 * Facebook interstitial listener installed by the top country row. On dismissal it opens
 * VIP_Servers with request code 2, whose result MainActivityBase.onActivityResult stores and
 * shows, and reloads only the Facebook interstitial.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class TopCountryInterstitialListener  implements InterstitialAdListener {
    final MainActivityBase activity;

    TopCountryInterstitialListener(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(activity, VIP_Servers.class);
        activity.startActivityForResult(intent, 2);
        activity.facebookInterstitial.loadAd();
    }

    /**
     * The other callbacks need no action, so they are left empty.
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
