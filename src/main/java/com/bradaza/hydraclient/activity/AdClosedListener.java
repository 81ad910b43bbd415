/*
 * Responds to an AdMob ad being closed by opening LoadingActivity and finishing the activity it
 * was given.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {

    final MainActivityBase activity;

    AdClosedListener(MainActivityBase activityBase) {
        this.activity = activityBase;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, LoadingActivity.class);
        activity.startActivity(intent);
        // Finishing after the start takes this activity off the back stack, so Back does not
        // return to it.
        activity.finish();
    }
}
