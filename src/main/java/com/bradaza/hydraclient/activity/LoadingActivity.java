/*
 * Runs a splash screen that fills two ad slots, a banner slot and a medium-rectangle slot, then
 * moves on to MainActivity after a fixed delay. onCreate builds the AdMob and Facebook ad views
 * and, only when PrefsStore.getRemoveAds returns true, picks per slot from stored preferences
 * between a Facebook standard banner and a Facebook native ad. A Facebook load error in either
 * slot hands off to an AdMob path, which again uses a preference to choose a plain AdMob view or a
 * native template. The ad objects live in fields shared by the loaders, the show methods and
 * onDestroy, which releases them.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Found and made visible by showNativeMediumAd; the inflated medium native layout is added to
     * it.
     */
    private NativeAdLayout nativeAdContainer;
    /**
     * The medium native layout inflated by showNativeMediumAd, whose child views receive the ad's
     * text and media.
     */
    private ConstraintLayout mediumAdView;

    /**
     * Holds adBannerView; loadAdmobNativeBanner shows it for the plain AdMob banner and hides it
     * when the native template is used instead.
     */
    private FrameLayout adViewContainer;
    private AdView adBannerView;
    private com.facebook.ads.AdView fbRectBannerAd;
    private com.facebook.ads.AdView fbBannerAd;
    /**
     * Replaced by each loadFacebookNativeBanner call; its listener compares the loaded ad against
     * this field, and onDestroy destroys whatever it holds.
     */
    private NativeBannerAd nativeBannerAd;

    private NativeAdLayout bannerAdContainer;

    private LinearLayout bannerAdView;

    /**
     * Set by loadFacebookNativeMedium and checked the same way in its listener before
     * showNativeMediumAd runs.
     */
    private NativeAd mediumNativeAd;
    /**
     * A Handler created with no Looper binds to the thread that constructs the activity, the main
     * thread, so the delayed Runnable runs there.
     */
    private final Handler timerHandler = new Handler();
    /**
     * Used only by loadAdmobNativeRect; loadAdmobBanner builds its own local request under the
     * same name.
     */
    AdRequest adRequest;
    AdView adViewRect;
    TemplateView templateBannerView;
    /**
     * Assigned in loadAdmobNativeBanner and read later inside its native-ad callback;
     * loadAdmobNativeRect uses a local final of the same name instead.
     */
    ColorDrawable placeholderBackground;

    /**
     * This method returns AdSize.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        //Get current window width.
        Display display = getWindowManager().getDefaultDisplay();
        // Width in dp is pixels divided by density, e.g. 1080 px at density 2.75 gives 392.7,
        // truncated to 392 by the int cast.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        //Determine ad width in DP
        float widthPixel = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixel / density);

        //Return Adaptive Ad Size.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views registered earlier before it is bound to the newly
        // inflated layout below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the UI.
        bannerAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the container supplies layout params, then added
        // explicitly on the next line.
        bannerAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ads, bannerAdContainer, false);
        bannerAdContainer.addView(bannerAdView);

        // Create the AdOptionsView
        LinearLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is the ad-choices control; the container is cleared first so it holds
        // just this one, at index 0.
        AdOptionsView adChoicesView = new AdOptionsView(this, nativeBannerAd, bannerAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIcon = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // bannerAdView is registered as the whole ad, nativeAdIcon as its icon, and only the title
        // and the button respond to clicks.
        nativeBannerAd.registerViewForInteraction(
                bannerAdView,
                nativeAdIcon,
                clickableViews);
    }



    private void showNativeMediumAd(NativeAd mediumNativeAd) {
        // Same unbind-then-rebind order as the banner: the old view registration is dropped before
        // a new layout is inflated.
        mediumNativeAd.unregisterView();
        // Add the Ad view into the UI.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // The container is made visible here, so it shows only once a medium native ad has
        // actually loaded.
        nativeAdContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        mediumAdView = (ConstraintLayout) inflater.inflate(R.layout.native_medium_ads, nativeAdContainer, false);
        nativeAdContainer.addView(mediumAdView);


        // Create the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // This ad-choices container is looked up on the activity rather than on mediumAdView, so
        // it is the first view with that id in the whole window.
        AdOptionsView adChoicesView = new AdOptionsView(this, mediumNativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);
        // Create native UI using the ad metadata.

        AdIconView nativeAdIcon = mediumAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = mediumAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = mediumAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = mediumAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = mediumAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = mediumAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = mediumAdView.findViewById(R.id.native_ad_call_to_action);


        nativeAdTitle.setText(mediumNativeAd.getAdvertiserName());
        nativeAdBody.setText(mediumNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(mediumNativeAd.getAdSocialContext());
        // A missing call to action hides the button but keeps its space, as in the banner layout.
        nativeAdCallToAction.setVisibility(mediumNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(mediumNativeAd.getAdCallToAction());
        sponsoredLabel.setText(mediumNativeAd.getSponsoredTranslation());



        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Unlike the banner, the medium ad also gets a MediaView for its main image or video,
        // alongside the icon and the two clickable views.
        mediumNativeAd.registerViewForInteraction(mediumAdView, nativeAdMedia,
                nativeAdIcon, clickableViews);
    }

    /**
     * Loads a banner ad into the ad view.
     */
    private void loadAdmobBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // The adaptive size has to be applied to the view before loadAd is called on it.
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adBannerView.setAdSize(adSize);

        // Start loading the ad in the background.
        adBannerView.loadAd(adRequest);
    }



    private void loadFacebookNativeBanner(){
        // Each call creates a fresh ad object and overwrites the field, so earlier instances are
        // no longer referenced here.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                Log.e("NATIVE_ADS", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // A Facebook native banner failure hands the banner slot to the AdMob path.
                loadAdmobNativeBanner();
                // Native ad failed to load
                Log.e("NATIVE_ADS", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
                Log.d("NATIVE_ADS", "Native ad is loaded and ready to be displayed!");
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad clicked
                Log.d("NATIVE_ADS", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
                Log.d("NATIVE_ADS", "Native ad impression logged!");
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    private void loadFacebookNativeMedium(){
        mediumNativeAd = new NativeAd(this, getString(R.string.facebook_native_medium_id));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                Log.e("NATIVE_ADS", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // A Facebook native medium failure hands the medium slot to the AdMob rectangle
                // path.
                loadAdmobNativeRect();
                // Native ad failed to load
                Log.e("NATIVE_ADS", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (mediumNativeAd == null || mediumNativeAd != ad) {
                    return;
                }
                // Inflate Native Medium Ad into Container
                showNativeMediumAd(mediumNativeAd);
                Log.d("NATIVE_ADS", "Native ad is loaded and ready to be displayed!");
            }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad clicked
                Log.d("NATIVE_ADS", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
                Log.d("NATIVE_ADS", "Native ad impression logged!");
            }

        };
        mediumNativeAd.setAdListener(nativeAdListener);
        mediumNativeAd.loadAd();
    }

    private void loadAdmobNativeBanner(){
        // The stored preference chooses between the adaptive AdMob banner and an AdMob native
        // template for the banner slot.
        if (PrefsStore.getBanner(LoadingActivity.this)) {
            templateBannerView.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.VISIBLE);
            // Load a banner ad.
            loadAdmobBanner();
        } else {
            // A transparent background lets the native template blend into the loading screen.
            placeholderBackground = new ColorDrawable(Color.TRANSPARENT);
            MobileAds.initialize(
                    LoadingActivity.this,
                    getResources().getString(R.string.admob_app_id));
            AdLoader.Builder builder =
                    new AdLoader.Builder(
                            LoadingActivity.this,
                            getResources().getString(R.string.native_banner));
            // The template view is filled and shown only inside this callback, that is, only after
            // a native ad arrives.
            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            NativeTemplateStyle.Builder styleBuilder =
                                    new NativeTemplateStyle.Builder();
                            styleBuilder.withMainBackgroundColor(placeholderBackground);
                            NativeTemplateStyle
                                    styles = styleBuilder.build();

                            templateBannerView.setVisibility(View.VISIBLE);
                            templateBannerView.setStyles(styles);
                            templateBannerView.setNativeAd(unifiedNativeAd);
                        }
                    });

            // The request is sent before the plain banner container is hidden; nothing appears in
            // the slot until the callback above fires.
            builder.build().loadAd(new AdRequest.Builder().build());
            adViewContainer.setVisibility(View.GONE);

        }

    }
    public void loadAdmobNativeRect(){

        // The medium slot's preference chooses between the layout's AdMob rectangle view and a
        // native template.
        if (PrefsStore.getMediumRect(LoadingActivity.this)) {
            adViewRect.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder().build();
            adViewRect.loadAd(adRequest);
        } else {
            // Declared final so the anonymous listener below can capture it.
            final ColorDrawable placeholderBackground = new ColorDrawable(Color.TRANSPARENT);
            MobileAds.initialize(
                    LoadingActivity.this,
                    getResources().getString(R.string.admob_app_id));
            AdLoader.Builder builder =
                    new AdLoader.Builder(
                            LoadingActivity.this,
                            getResources().getString(R.string.native_rect));
            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            NativeTemplateStyle.Builder styleBuilder =
                                    new NativeTemplateStyle.Builder();
                            styleBuilder.withMainBackgroundColor(placeholderBackground);
                            NativeTemplateStyle
                                    styles = styleBuilder.build();
                            // The template is looked up by id inside the callback, so it must
                            // exist in activity_loading.
                            TemplateView templateView = findViewById(R.id.my_template);
                            templateView.setVisibility(View.VISIBLE);
                            templateView.setStyles(styles);
                            templateView.setNativeAd(unifiedNativeAd);
                        }
                    });
            builder.build().loadAd(new AdRequest.Builder().build());
            // The rectangle view is hidden because this branch shows the native template in its
            // place.
            adViewRect.setVisibility(View.GONE);
        }
    }

    /**
     * Not calling super means the back key does nothing, so the user cannot leave the loading
     * screen before the timer fires.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);


        // The completion listener is empty; ad loads below do not wait for initialization to
        // finish.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Create an ad view.
        adViewContainer = findViewById(R.id.ad_view_container);
        // The banner view is created in code and given only its unit id here; its adaptive size is
        // set later in loadAdmobBanner, just before it loads.
        adBannerView = new AdView(this);
        adBannerView.setAdUnitId(getString(R.string.admob_banner_id));
        adViewContainer.addView(adBannerView);

        adViewRect = findViewById(R.id.adViewR);
        templateBannerView = findViewById(R.id.my_template_banner);

        // The Audience Network SDK is initialized before the Facebook ad views are constructed.
        AudienceNetworkAds.initialize(this);

        // Both Facebook views are created and added to their containers regardless of preferences;
        // they only request ads in the branches below.
        fbRectBannerAd = new com.facebook.ads.AdView(this, getString(R.string.facebook_rect_banner_id), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout fbAdContainer = findViewById(R.id.fb_AdsContainer);
        fbAdContainer.addView(fbRectBannerAd);

        fbBannerAd = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout fbAdContainer_Banner = findViewById(R.id.fb_AdsContainer_banner);
        fbAdContainer_Banner.addView(fbBannerAd);

        // Ads are requested only when this preference returns true; otherwise the AdMob rectangle
        // is hidden and nothing loads.
        if (PrefsStore.getRemoveAds(LoadingActivity.this)) {
            // For the banner slot, the preference picks a Facebook standard banner; otherwise a
            // Facebook native banner is loaded.
            if (PrefsStore.getBannerFacebook(LoadingActivity.this)) {
                AdListener adListenerBanner = new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // A standard Facebook banner failure falls back to the AdMob banner path,
                        // the same as a native failure does.
                        loadAdmobNativeBanner();
                    }

                    // Empty callbacks are required by the AdListener interface; success needs no
                    // extra work because the view is already in its container.
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                };
                fbBannerAd.setAdListener(adListenerBanner);
                fbBannerAd.loadAd();
            } else {
                loadFacebookNativeBanner();
            }
            // The medium slot repeats the same choice: a Facebook 250-high rectangle or a Facebook
            // native medium ad.
            if (PrefsStore.getMediumRectFacebook(LoadingActivity.this)) {
                AdListener adListenerMedium = new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // On failure the medium slot falls back to loadAdmobNativeRect.
                        loadAdmobNativeRect();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                };
                fbRectBannerAd.setAdListener(adListenerMedium);
                fbRectBannerAd.loadAd();
            } else {
                loadFacebookNativeMedium();
            }

        } else {
            adViewRect.setVisibility(View.GONE);
        }



        // The activity always moves on to MainActivity after 8000 ms, whether or not any ad has
        // loaded, and finish() removes it from the back stack. Ads whose callbacks arrive after
        // that are shown into a finishing activity. The timer is cancelled in onDestroy.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The same intent is used whether or not either slot has shown an ad.
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 8000);
    }

    @Override
    protected void onDestroy() {
        // The ads are released before super.onDestroy.
        timerHandler.removeCallbacksAndMessages(null);
        // The native ad fields stay null unless their Facebook native loaders ran, hence the null
        // checks.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (mediumNativeAd != null) {
            mediumNativeAd.destroy();
        }
        // These views are assigned in onCreate, but the checks still cover a destroy before those
        // assignments.
        if (adBannerView != null) {
            adBannerView.destroy();
        }
        if (adViewRect != null) {
            adViewRect.destroy();
        }
        if (fbRectBannerAd != null) {
            fbRectBannerAd.destroy();
        }
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }

        super.onDestroy();
    }
}
