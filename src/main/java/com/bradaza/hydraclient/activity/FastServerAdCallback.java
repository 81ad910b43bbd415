/*
 * AdMob interstitial close handler for the fast server button: it opens VIP_Servers with request
 * code 2, which MainActivityBase.onActivityResult handles, then reloads both interstitials.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class FastServerAdCallback   extends AdListener {
    final MainActivityBase activity;

    FastServerAdCallback(MainActivityBase activity) {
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
