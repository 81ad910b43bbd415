/*
 * Lists VPN server countries, lets the user unlock locked ones with coins earned from rewarded
 * videos, and returns the chosen country to the caller. onCreate sets up an AdMob banner view, a
 * Facebook banner, and Facebook and AdMob rewarded videos, then builds the list with loadServers
 * and setupServerList from string arrays, flag resources and stored unlock flags. Tapping an
 * unlocked row returns its country name, code and flag with RESULT_OK. Tapping a locked row offers
 * a 200-coin unlock, and with fewer than 200 coins it offers a rewarded video instead. A finished
 * video from either network adds 200 coins through awardCoins. When getRemoveAds is true, a
 * Facebook banner or native banner is loaded; if it fails, loadNativeFallback shows an AdMob
 * adaptive banner or a native template.
 */
package com.bradaza.hydraclient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bradaza.hydraclient.adapter.ServerListAdapter;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.bradaza.hydraclient.utils.ServerInfo;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.ArrayList;
import java.util.List;

public class VIP_Servers extends AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    private AdView facebookBannerAd;

    //All Native Ad
    TemplateView templateBanner;
    /**
     * Built in loadNativeFallback and read inside its native-ad callback as the template's
     * transparent background.
     */
    ColorDrawable backgroundDrawable;

    //Facebook Native Banner Ad
    private LinearLayout nativeBannerView;
    private NativeAdLayout nativeBannerContainer;
    /**
     * Kept as a field so onAdLoaded can check that a callback belongs to the current ad, and so
     * onDestroy can destroy it.
     */
    private NativeBannerAd nativeBannerAd;


    //Admob Banner
    private FrameLayout adViewContainer;
    /**
     * Created and added to adViewContainer in onCreate; it gets its size and a request only in
     * loadAdaptiveBanner.
     */
    private com.google.android.gms.ads.AdView adMobBannerView;
    //Rewarded Ad
    private com.google.android.gms.ads.reward.RewardedVideoAd adMobRewardedAd;
    private RewardedVideoAd facebookRewardedAd;


    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView serverList;
    private ServerListAdapter serverAdapter;
    /**
     * Built by loadServers and passed to the adapter in setupServerList; showUnlockDialog edits
     * its entries and then calls notifyDataSetChanged.
     */
    private ArrayList<ServerInfo> servers;
    /**
     * Stored unlock flags indexed like the country arrays; after each unlock the whole list is
     * written back through setLockedServer.
     */
    ArrayList<Boolean> unlocked;




    /**
     * Shared by both networks' reward callbacks. It reads, adds and writes back the total, so 150
     * coins become 350.
     */
    private void awardCoins() {
        int prevCoins = PrefsStore.getTotalCoins(this);
        PrefsStore.setTotalCoins(this, prevCoins + 200);
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("AdmobAds", "Started");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

        Log.i("AdmobAds", "Left");

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.i("AdmobAds", "Failed: Code " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("AdmobAds", "Load");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("AdmobAds", "Open");
    }

    /**
     * Reloads once the video is closed, so the next coins dialog can find a loaded AdMob video.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedAd();

        Log.i("AdmobAds", "Closed");
    }

    /**
     * rewardItem is not read; the grant is always the fixed 200 from awardCoins.
     */
    @Override
    public void onRewarded(final com.google.android.gms.ads.reward.RewardItem rewardItem) {
        Log.i("AdmobAds", "Reward");

        awardCoins();
        Toast.makeText(VIP_Servers.this, "You are awarded 200 Coins", Toast.LENGTH_SHORT).show();



    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("AdmobAds", "Completed");

    }

    /**
     * Clears any earlier view registration on the ad, inflates native_banner_ads into the
     * container, fills it from the ad's fields, and registers the title and call-to-action as
     * clickable, with the icon view as the ad icon.
     */
    private void displayNativeBanner(NativeBannerAd ad) {
        ad.unregisterView();


        nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_ads, nativeBannerContainer, false);
        nativeBannerContainer.addView(nativeBannerView);


        LinearLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeBannerContainer);
        adChoicesContainer.removeAllViews();
        // The AdChoices view replaces whatever the slot held and sits at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                nativeBannerView,
                nativeAdIcon,
                clickableViews);
    }

    //Adaptive Banner
    private com.google.android.gms.ads.AdSize getAdSize() {

        // Width in dp is pixels divided by density; for example, 1080 px at density 2.75 gives
        // 392.7, truncated to 392, and the anchored adaptive size for that width in the current
        // orientation is returned.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAdaptiveBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.AdSize adSize = getAdSize();
        // The size is applied before loadAd, as an AdMob banner needs its size before it can load.
        adMobBannerView.setAdSize(adSize);
        adMobBannerView.loadAd(adRequest);


    }

    /**
     * Creates a new native banner object on each call and stores it in the field before loading.
     * On error it goes to loadNativeFallback, the same fallback the standard Facebook banner uses.
     */
    private void loadFacebookNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("NATIVE_ADS", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                loadNativeFallback();
                Log.e("NATIVE_ADS", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops callbacks for any ad object other than the one currently held in the
                // field.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                displayNativeBanner(nativeBannerAd);
                Log.d("NATIVE_ADS", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("NATIVE_ADS", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("NATIVE_ADS", "Native ad impression logged!");
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Loads the single AdMob rewarded instance with the rewarded_video unit; it is called from
     * onCreate and again after each close.
     */
    private void loadRewardedAd() {

        adMobRewardedAd.loadAd(getResources().getString(R.string.rewarded_video),
                new AdRequest.Builder().build());
    }

    //Fallback when a Facebook ad fails to load
    private void loadNativeFallback() {
        // On a Facebook failure, getBanner selects the fallback. When true, the adaptive
        // AdMob banner is shown and the native template is hidden. Otherwise an AdMob native ad
        // fills the template, and the banner container is hidden.
        if (PrefsStore.getBanner(this)) {
            templateBanner.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.VISIBLE);
            loadAdaptiveBanner();
        } else {
            // Stored in the field because the load callback below reads it later.
            backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
            // Initialises MobileAds with the app id before the native AdLoader is built.
            com.google.android.gms.ads.MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
            AdLoader.Builder builder =
                    new AdLoader.Builder(this, getResources().getString(R.string.native_banner));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder styleBuilder =
                            new com.google.android.ads.nativetemplates.NativeTemplateStyle.Builder();

                    styleBuilder.withMainBackgroundColor(backgroundDrawable);
                    com.google.android.ads.nativetemplates.NativeTemplateStyle styles = styleBuilder.build();

                    // The template becomes visible only here, after a native ad has arrived.
                    templateBanner.setVisibility(View.VISIBLE);
                    templateBanner.setStyles(styles);
                    templateBanner.setNativeAd(unifiedNativeAd);


                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
            adViewContainer.setVisibility(View.GONE);
        }
    }




    /**
     * Tries the Facebook video first, then AdMob, and otherwise shows a toast. The coins come
     * later from the reward callbacks, and the server is not unlocked here, so the user has to tap
     * the row again.
     */
    public void showCoinsDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();

        dialog.setMessage("You don't have enough coins to unlock this server. Watch a video to get coins?.");
        dialog.setTitle("Oh no!");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Watch Video", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {

                if (facebookRewardedAd.isAdLoaded()) {
                    facebookRewardedAd.show();
                } else if (adMobRewardedAd.isLoaded()) {
                    adMobRewardedAd.show();
                }
                else {

                    Toast.makeText(VIP_Servers.this, "Video is not available", Toast.LENGTH_SHORT).show();

                }
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Must run after loadServers, because the adapter is built from the servers list that
     * loadServers fills.
     */
    public void setupServerList() {
        serverList = findViewById(R.id.server_list);
        serverList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        serverAdapter = new ServerListAdapter(servers);
        serverList.setLayoutManager(layoutManager);
        serverList.setAdapter(serverAdapter);

        serverAdapter.setOnItemClickListener(new ServerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (serverAdapter.isUnlocked(position)) {
                    // The caller reads the choice from the countryName, countryCode and
                    // countryFlag extras.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("countryName", serverAdapter.getCountryName(position));
                    returnIntent.putExtra("countryCode", serverAdapter.getCountryCode(position));
                    returnIntent.putExtra("countryFlag", serverAdapter.getCountryFlag(position));
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    showUnlockDialog(position);
                }
            }
        });
    }

    /**
     * Requires the country_code and country_flag_list arrays and the stored flags to have at least
     * as many entries as country_name. Row i combines entry i of each, and a shorter one throws.
     */
    public void loadServers() {
        unlocked = PrefsStore.getLockedServer(this);
        servers = new ArrayList<>();

        String[] countryCodes = getResources().getStringArray(R.array.country_code);
        String[] countryNames = getResources().getStringArray(R.array.country_name);

        // getResourceId yields -1 for an entry with no resource; the array is recycled after the
        // loop.
        TypedArray ta = getResources().obtainTypedArray(R.array.country_flag_list);

        for(int i = 0; i < countryNames.length; i += 1) {
            servers.add(new ServerInfo(countryNames[i], countryCodes[i], ta.getResourceId(i, -1) , unlocked.get(i)));
        }
        ta.recycle();
    }

    /**
     * The title shows the coin total when the dialog opens, while USE reads the total again at the
     * moment it is tapped.
     */
    public void showUnlockDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
        dialog.setMessage("Use 200 Coins to Unlock the Server.");
        dialog.setTitle("Your current coins " + PrefsStore.getTotalCoins(this));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "USE", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {

                int prevCoins = PrefsStore.getTotalCoins(VIP_Servers.this);

                // With 350 coins, the total drops to 150 and the server at this position is
                // unlocked. With 150 coins, the coins dialog is offered instead and nothing
                // changes.
                if (prevCoins < 200) {
                    showCoinsDialog(position);
                } else {
                    PrefsStore.setTotalCoins(VIP_Servers.this, prevCoins - 200);
                    // The flag is persisted before the list's entry is updated and the adapter is
                    // refreshed.
                    unlocked.set(position, true);
                    PrefsStore.setLockedServer(VIP_Servers.this, unlocked);
                    servers.get(position).setLocked(true);
                    serverAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DISMISS", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_servers);



        // The completion listener is empty; nothing below waits for initialisation to finish.
        com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });



        adViewContainer = findViewById(R.id.ad_view_container);
        // Built on every start, but it only loads when loadNativeFallback picks the adaptive
        // banner.
        adMobBannerView = new com.google.android.gms.ads.AdView(this);
        adMobBannerView.setAdUnitId(getString(R.string.admob_banner_id));
        adViewContainer.addView(adMobBannerView);

        templateBanner = findViewById(R.id.my_template_banner);

        AudienceNetworkAds.initialize(this);


        facebookBannerAd = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);


        LinearLayout adsContainer = findViewById(R.id.fb_AdsContainer_banner);
        adsContainer.addView(facebookBannerAd);

        facebookRewardedAd = new RewardedVideoAd(this, getString(R.string.facebook_rewarded_id));
        facebookRewardedAd.loadAd();
        facebookRewardedAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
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
            public void onRewardedVideoClosed() {
                Log.i("FacebookAds", "Closed");

                // Reloads after each close, so a later coins dialog can show another Facebook
                // video.
                facebookRewardedAd.loadAd();

            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i("FacebookAds", "Completed");
                // Coins are granted when the video completes, not when it is closed.
                awardCoins();

                Toast.makeText(VIP_Servers.this, "You are awarded 200 Coins", Toast.LENGTH_SHORT).show();


            }
        });

        // The AdMob rewarded video is loaded whatever getRemoveAds returns; this activity receives
        // its callbacks.
        adMobRewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this);
        adMobRewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();



        if (PrefsStore.getRemoveAds(this)){
            // getBannerFacebook chooses between the standard Facebook banner and the native
            // banner; both fall back to loadNativeFallback on error.
            if (PrefsStore.getBannerFacebook(this)){
                facebookBannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadNativeFallback();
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
                });
                facebookBannerAd.loadAd();
            }
            else{
                loadFacebookNativeBanner();
            }
        }



        // Loading before setup gives the adapter a filled list.
        loadServers();
        setupServerList();
    }



    @Override
    protected void onDestroy() {
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }

        if (facebookRewardedAd != null) {
            facebookRewardedAd.destroy();
            facebookRewardedAd = null;
        }
        // Not null-checked, since onCreate always assigns it; destroy(this) pairs with the
        // resume(this) call in onResume.
        adMobRewardedAd.destroy(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Passes the resume on to the AdMob rewarded instance before the superclass handles it.
        adMobRewardedAd.resume(this);
        super.onResume();
    }

}
