/*
 * AdMob close handler for the top country row. It starts VIP_Servers with request code 2, whose
 * result onActivityResult applies, and reloads both interstitials.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class TopCountryAdCallback  extends AdListener {
    final MainActivityBase activity;

    TopCountryAdCallback(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, VIP_Servers.class);
        activity.startActivityForResult(intent, 2);
        activity.facebookInterstitial.loadAd();
        activity.loadInterstitial();
    }
}
