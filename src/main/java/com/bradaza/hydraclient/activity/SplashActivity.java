/*
 * Shows a full-screen splash with a medium-rectangle ad for five seconds, then opens
 * UserConsentActivity. While it waits, it subscribes to a Firebase Messaging topic named after the
 * package, fetches Firebase Remote Config, and copies the ad-format strings it finds into
 * PrefsStore flags. The ad shown here is chosen from the flags already stored, using the same
 * Facebook-first, AdMob-fallback chain through loadBannerAd as the rewarded coins screen. Because
 * the fetch result arrives after onCreate has read the flags, newly fetched values only affect
 * screens created afterwards.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay before leaving the splash, in milliseconds: 5000 gives five seconds.
     */
    private static int splashDelay = 5000;
    /**
     * Built during construction on the main thread, so posted runnables run there; onDestroy
     * removes every pending callback from it.
     */
    private final Handler timerHandler = new Handler();
    private com.facebook.ads.AdView facebookBannerView;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private ConstraintLayout nativeAdLayout;
    AdView admobBannerView;
    /**
     * Shared by fetchRemoteConfig and applyRemoteConfig; assigned in onCreate before the fetch
     * starts.
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and the full-screen flag
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Subscribes this install to a messaging topic whose name is the app's package name.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        AudienceNetworkAds.initialize(this);
        facebookBannerView = new com.facebook.ads.AdView(this, getString(R.string.facebook_rect_banner_id), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout fbAdsContainer = findViewById(R.id.fb_AdsContainer);
        fbAdsContainer.addView(facebookBannerView);

        admobBannerView = findViewById(R.id.adViewR);

        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // The fetch completes asynchronously, and its activity-bound listener cannot run until
        // onCreate returns, so the flag reads below use values stored by an earlier run.
        fetchRemoteConfig();

        // As on the coins screen, ads load only when getRemoveAds is true; getMediumRectFacebook
        // then picks the Facebook rectangle banner or Facebook native ad.
        if (PrefsStore.getRemoveAds(this)) {
            if (PrefsStore.getMediumRectFacebook(this)) { // facebook rect banner
                facebookBannerView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                // A failure of this banner goes straight to the AdMob fallback in loadBannerAd.
                facebookBannerView.loadAd();
            } else {    // facebook native ad
                loadNativeAd();
            }
        } else {
            admobBannerView.setVisibility(View.GONE);
        }

        // The timer is cancelled in onDestroy, so it opens nothing once this activity has gone.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, UserConsentActivity.class);
                startActivity(intent);
                finish();
                // finish() does not end this method, so applyRemoteConfig still runs, storing
                // whatever values are active at that moment even if the fetch listener has not
                // fired yet.
                applyRemoteConfig();
            }
        }, splashDelay);

    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacksAndMessages(null);
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        super.onDestroy();
    }

    protected void fetchRemoteConfig() {
        // A zero cache expiration asks the server on every call instead of reusing cached values;
        // activate makes fetched values visible to getString. applyRemoteConfig runs on failure
        // too, then using values activated earlier or defaults.
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();
                }
                applyRemoteConfig();
            }
        });
    }

    /**
     * Reads five string keys and maps each recognised value to a boolean PrefsStore flag; a value
     * matching no case leaves that flag as it was. E.g. "nativeMediumRect" stores setMediumRect
     * false, which makes loadBannerAd pick the AdMob native template over the AdMob banner.
     */
    public void applyRemoteConfig() {
        String messageMedium = remoteConfig.getString("SPIDERPOINT2_MESSAGE_KEY_MEDIUM");
        String messageSmall = remoteConfig.getString("SPIDERPOINT2_MESSAGE_KEY_SMALL");
        String messageMediumFB = remoteConfig.getString("SPIDERPOINT2_MESSAGE_KEY_MEDIUM_FB");
        String messageSmallFB = remoteConfig.getString("SPIDERPOINT2_MESSAGE_KEY_SMALL_FB");
        String removeAds = remoteConfig.getString("SPIDERPOINT2_MESSAGE_KEY_REMOVEADS");

        // Only three of the five values are logged, all under the same tag.
        Log.i("welcomeMessage", messageMedium);
        Log.i("welcomeMessage", messageSmall);
        Log.i("welcomeMessage", removeAds);

        switch (messageMedium) {
            case "simpleMediumRect":
                PrefsStore.setMediumRect(this, true);
                break;
            case "nativeMediumRect":
                PrefsStore.setMediumRect(this, false);
                break;
        }

        switch (messageSmall) {
            case "simpleBanner":
                PrefsStore.setBanner(this, true);
                break;
            case "nativeBanner":
                PrefsStore.setBanner(this, false);
                break;
        }

        // This flag is what onCreate reads to choose the Facebook rectangle banner (true) or the
        // Facebook native ad (false).
        switch (messageMediumFB) {
            case "simpleMediumRectFb":
                PrefsStore.setMediumRectFacebook(this, true);
                break;
            case "nativeMediumRectFb":
                PrefsStore.setMediumRectFacebook(this, false);
                break;
        }

        switch (messageSmallFB) {
            case "simpleBannerFb":
                PrefsStore.setBannerFacebook(this, true);
                break;
            case "nativeBannerFb":
                PrefsStore.setBannerFacebook(this, false);
                break;
        }

        // Writes the remove-ads flag that the ad choice above reads.
        switch (removeAds) {
            case "removeAdsOn":
                PrefsStore.setRemoveAds(this, true);
                break;
            case "removeAdsOff":
                PrefsStore.setRemoveAds(this, false);
                break;
        }
    }

    // Native Ads

    private void showNativeAd(NativeAd nativeAd) {
        // Drops any earlier view registration before this ad is bound to a fresh layout.
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.VISIBLE);

        // Add the Ad view into the ad container.
        nativeAdLayout = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.native_medium_ads, nativeAdContainer, false);
        // Added after inflating without attaching, so the layout takes the container's params and
        // is added only once.
        nativeAdContainer.addView(nativeAdLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The new options view replaces any previous one at index 0 of a container found after the
        // ad layout is in the window.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The title and button take clicks; media and icon views are bound separately by this
        // call.
        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    private void loadNativeAd() {
        // Replaces the field with a new ad before loading, so the onAdLoaded identity check
        // accepts callbacks from this request only.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_medium_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("NATIVE_ADS", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                loadBannerAd();
                // A Facebook native failure hands the slot to the AdMob fallback before logging.
                Log.e("NATIVE_ADS", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Skips a callback for an ad other than the one held in nativeAd, or when the
                    // field is null.
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(nativeAd);
                Log.d("NATIVE_ADS", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("NATIVE_ADS", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("NATIVE_ADS", "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * Same fallback as on the coins screen: getMediumRect true shows and loads the AdMob banner,
     * false fills the my_template view with an AdMob native ad on a transparent background.
     */
    public void loadBannerAd() {
        // show the admob banner when the simple rect is preferred
        if (PrefsStore.getMediumRect(this)) {
            admobBannerView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobBannerView.loadAd(adRequest);
        }
        // load admob native ad
        else {
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(SplashActivity.this, getResources().getString(R.string.native_rect));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd templateNativeAd) {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.TRANSPARENT)).build();
                    TemplateView template = findViewById(R.id.my_template);
                    // The template becomes visible only when an AdMob native ad arrives.
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(templateNativeAd);
                }
            });

            com.google.android.gms.ads.AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
            // The banner is hidden immediately, before the native request completes.
            admobBannerView.setVisibility(View.GONE);
        }
    }

}
