package com.bradaza.hydraclient.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.bradaza.hydraclient.activity.MainActivity;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.Date;

/** Loads and shows app open ads when the app comes to the foreground. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Shows an app open ad each time the app reaches ON_START, keeping at most one loaded ad and
     * refetching once it is used or too old.
     */
    private static final String LOG_TAG = "AppOpenManager";

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MainActivity mainActivity;
    private Activity currentActivity;

    private long loadTime = 0;

    /** Constructor. */
    public AppOpenManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // An activity takes lifecycle callbacks only on Q and above; below that the application's
        // callbacks keep currentActivity set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.mainActivity.registerActivityLifecycleCallbacks(this);
        } else {
            this.mainActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        // Observes the process-wide lifecycle, so onStart fires when the whole app comes to the
        // foreground, not on each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Request an ad. */
    public void loadAd() {
        // Do not load an ad if an unused one is still available.
        if (isAdAvailable()) {
            return;
        }

        // A load failure is dropped without a retry. The next foreground event or the next dismiss
        // tries again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {

                    }

                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                        // Stamps the load time for the four-hour freshness check in isAdAvailable.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                        AppOpenManager.this.appOpenAd = appOpenAd;
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                mainActivity, mainActivity.getResources().getString(R.string.admob_open_app_id), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /** Creates a request for ad. */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private boolean isLoadedWithin(long numHours) {
        // Stays under the limit while the ad is younger than numHours. For example, loaded 3.5
        // hours ago gives 12600000 ms, which is below 4 × 3600000 = 14400000, so the result is
        // true.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and is ready to be shown. */
    public boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable, and loadAd then replaces it.
        return (
                appOpenAd != null &&
                isLoadedWithin(4));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    /** Show the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        /** Called when full screen content is dismissed. */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // Clearing the flag and the ad before loadAd lets the replacement
                            // request go through instead of returning early.
                            isShowingAd = false;

                            loadAd();
                        }

                        /** Called when fullscreen content failed to show. */
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        /** Called when fullscreen content is shown. */
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true;
                        }
                    };
            this.appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // On the busy path this also calls loadAd, which returns at once while the ad is still
            // held.
            loadAd();
        }
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }


    /**
     * Static, so the showing state is shared by every instance of the manager.
     */
    private static boolean isShowingAd = false;
}
