/*
 * Shows the user's coin balance and lets them earn 200 coins by watching a rewarded video, trying
 * Facebook Audience Network first and AdMob second, while also filling a medium-rectangle ad slot.
 * onCreate reads the balance from PrefsStore and starts loading both rewarded videos. It then
 * picks the display ad from stored flags: a Facebook rectangle banner or a Facebook native ad,
 * with a fall back through loadBannerAd to an AdMob banner or AdMob native template when the
 * Facebook ad errors. Both reward paths go through addCoins, which updates PrefsStore and the
 * on-screen text together, and each closed video triggers a reload so the button has an ad ready
 * next time.
 */
package com.bradaza.hydraclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own AdMob rewarded-video listener, so the AdMob callbacks below are methods
 * of this class and work on the same coinsText field as the Facebook listener.
 */
public class RewardedCoins extends AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    /**
     * Shows the balance; written once in onCreate and again by addCoins after every reward.
     */
    TextView coinsText;
    LinearLayout rewardedVideoButton;
    private com.facebook.ads.AdView facebookBannerView;
    private com.facebook.ads.RewardedVideoAd facebookRewardedVideoAd;
    /**
     * AdMob rewarded video instance from MobileAds; onCreate always assigns it, and onResume and
     * onDestroy rely on that by calling it without a null check.
     */
    private com.google.android.gms.ads.reward.RewardedVideoAd admobRewardedAd;
    /**
     * Assigned only by loadNativeAd; the native listener's onAdLoaded compares callbacks against
     * this field, and onDestroy releases it when non-null.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private ConstraintLayout nativeAdLayout;
    AdView admobBannerView;
    /**
     * Kept as a field only by the AdMob banner branch of loadBannerAd.
     */
    AdRequest adRequest;


    /**
     * SetTextI18n is suppressed because the balance is shown by joining an int onto an empty
     * string rather than through a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_coins);

        coinsText = findViewById(R.id.current_coins);
        rewardedVideoButton = findViewById(R.id.rewardedVideoBtn);
        // Concatenating with "" turns the stored int into text, e.g. 450 becomes "450".
        coinsText.setText("" + PrefsStore.getTotalCoins(this));

        // Audience Network is initialized before any Facebook ad object below is created.
        AudienceNetworkAds.initialize(this);
        // The 250-dp-high rectangle banner is built and attached to its container straight away,
        // but it only requests an ad later, when the stored flags choose the Facebook rectangle.
        facebookBannerView = new com.facebook.ads.AdView(this, getString(R.string.facebook_rect_banner_id), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout fbAdsContainer = findViewById(R.id.fb_AdsContainer);
        fbAdsContainer.addView(facebookBannerView);

        facebookRewardedVideoAd = new com.facebook.ads.RewardedVideoAd(RewardedCoins.this,
                getString(R.string.facebook_rewarded_id));
        // Loading starts here, before the listener below is attached; that listener is what grants
        // coins on completion and reloads after close.
        facebookRewardedVideoAd.loadAd();
        facebookRewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("FacebookAds", "Failed: " + adError.getErrorMessage() + ": " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("FacebookAds", "Load");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("FacebookAds", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i("FacebookAds", "Impression");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i("FacebookAds", "Completed");
                // Facebook grants the reward on completion; addCoins stores the +200 and refreshes
                // the text before the toast reports it.
                addCoins();
                Toast.makeText(RewardedCoins.this,"You are awarded 200 Coins",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.i("FacebookAds", "Closed");
                // A fresh Facebook video is requested once the current one closes, so a later tap
                // can show Facebook again instead of falling through to AdMob.
                facebookRewardedVideoAd.loadAd();
            }
        });


        admobRewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is registered before the first load so the load result and any later reward
        // reach the callbacks in this class.
        admobRewardedAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        admobBannerView = findViewById(R.id.adViewR);

        // The rectangle slot is filled only when getRemoveAds returns true; otherwise the AdMob
        // banner view is hidden and no display ad is requested. Within that branch
        // getMediumRectFacebook picks the Facebook rectangle banner (true) or the Facebook native
        // ad (false).
        if (PrefsStore.getRemoveAds(this)) {
            if (PrefsStore.getMediumRectFacebook(this)) {
                facebookBannerView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        facebookBannerView.setVisibility(View.GONE);
                        // On a Facebook banner failure the empty banner is hidden and the slot
                        // falls back to AdMob through loadBannerAd.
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

                facebookBannerView.loadAd();
            } else {
                loadNativeAd();
            }
        } else {
            admobBannerView.setVisibility(View.GONE);
        }


        // Facebook is tried first and AdMob only when Facebook has nothing loaded; if neither is
        // ready the user just gets a toast.
        rewardedVideoButton.setOnClickListener(view -> {
            if (facebookRewardedVideoAd.isAdLoaded()) {
                facebookRewardedVideoAd.show();
            } else if (admobRewardedAd.isLoaded()) {
                admobRewardedAd.show();
            } else {
                Toast.makeText(this, "Video is not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null checks cover ads that were never built, such as nativeAd when the Facebook
        // rectangle branch ran instead.
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (facebookRewardedVideoAd != null) {
            facebookRewardedVideoAd.destroy();
            facebookRewardedVideoAd = null;
        }
        // No null check is needed here because onCreate always assigns admobRewardedAd.
        admobRewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens a new MainActivity and finishes this screen instead of popping the back
        // stack.
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
        finish();
    }

    /**
     * Reads the stored total, adds a fixed 200, writes it back and shows the same sum; e.g. a
     * stored 300 becomes 500 in both PrefsStore and coinsText. The Facebook completion callback
     * and AdMob's onRewarded both call this.
     */
    private void addCoins() {
        int prevCoins = PrefsStore.getTotalCoins(this);
        PrefsStore.setTotalCoins(this, (prevCoins + 200));
        coinsText.setText("" + (prevCoins + 200));
    }

    // Admob

    private void loadRewardedVideoAd() {
        // Uses the rewarded_video unit id; called from onCreate and again from
        // onRewardedVideoAdClosed so a new AdMob video loads after each one is dismissed.
        admobRewardedAd.loadAd(
                getResources().getString(R.string.rewarded_video),
                new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        // The AdMob rewarded instance resumes with this activity before the superclass resume
        // runs.
        admobRewardedAd.resume(this);
        super.onResume();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("AdmobAds", "Load");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("AdmobAds", "Open");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load is only logged and not retried here, so the button then depends on the
        // Facebook video being loaded.
        Log.i("AdmobAds", "Failed: Code " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("AdmobAds", "Left");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
        Log.i("AdmobAds", "Closed");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("AdmobAds", "Started");
    }

    /**
     * Only this AdMob callback grants coins; the amount ignores rewardItem and is always the 200
     * added by addCoins.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.i("AdmobAds", "Reward");
        addCoins();
        Toast.makeText(this,"You are awarded 200 Coins",Toast.LENGTH_SHORT).show();
    }

    /**
     * Completion is only logged, so an AdMob view pays out once, through onRewarded.
     */
    @Override
    public void onRewardedVideoCompleted() {
        Log.i("AdmobAds", "Completed");
    }

    // Native Ads

    private void showNativeAd(NativeAd nativeAd) {
        // Clears any earlier view registration for this ad before it is bound to the newly
        // inflated layout.
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.VISIBLE);

        // Add the Ad view into the ad container.
        nativeAdLayout = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.native_medium_ads, nativeAdContainer, false);
        // Inflating with attachToRoot false and then adding the view gives the layout the
        // container's layout params without attaching it twice.
        nativeAdContainer.addView(nativeAdLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The choices container is looked up after the inflated layout is added, so the
        // window-wide search can reach a container inside it; old options views are removed before
        // the new one goes in at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable; the media and icon views are passed separately
        // to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Stores a new NativeAd in the field, attaches the listener and then loads; success renders it
     * into native_ad_container, failure sends the slot to the AdMob fallback in loadBannerAd.
     */
    private void loadNativeAd() {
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
                Log.e("NATIVE_ADS", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignores a load callback when the field is null or holds a different ad
                    // object than the one that loaded.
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
     * Fallback used after a Facebook display ad fails. getMediumRect true shows and loads the
     * AdMob banner; false requests an AdMob native ad for the my_template_meduim template and
     * hides the banner.
     */
    public void loadBannerAd() {
        // show the admob banner when the simple rect is preferred
        if (PrefsStore.getMediumRect(this)) {
            admobBannerView.setVisibility(View.VISIBLE);
            adRequest = new AdRequest.Builder().build();
            admobBannerView.loadAd(adRequest);
        }
        // load admob native ad
        else {
            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(RewardedCoins.this, getResources().getString(R.string.native_rect));
            // A transparent main background lets the template show whatever lies behind it.
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    NativeTemplateStyle styles = new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                    TemplateView template = findViewById(R.id.my_template_meduim);
                    // The template is made visible only once an AdMob native ad has actually
                    // arrived.
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(unifiedNativeAd);
                }
            });

            com.google.android.gms.ads.AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
            // The banner is hidden right away, before the native ad request finishes.
            admobBannerView.setVisibility(View.GONE);
        }
    }
}
