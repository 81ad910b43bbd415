/*
 * Receives Facebook Audience Network interstitial events for one activity. Only dismissal does
 * anything: it opens LoadingActivity and finishes the activity. The display, error, load, click
 * and impression callbacks are empty.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialDismissListener implements InterstitialAdListener {

    final MainActivityBase activity;

    InterstitialDismissListener(MainActivityBase activityBase) {
        this.activity = activityBase;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * An error does nothing here, so the move to LoadingActivity happens only when a dismissal is
     * reported.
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
}
