/*
 * Abstract main screen of the VPN client. onCreate binds the views, billing and ad objects, and
 * subclasses supply the access checks and the premium and free connect actions through the
 * abstract methods at the end. Most user actions first try the Facebook interstitial, then the
 * AdMob one, and otherwise act at once. The two interstitial fields are shared, so each action
 * installs its own listeners and the most recent ones decide what a dismissal does. A server
 * choice comes back through request code 2 into onActivityResult, and the VPN state is polled
 * every 10 seconds between onResume and onPause.
 */
package com.bradaza.hydraclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import b.a.i.j.b_2;
import b.a.i.m.o;
import b.c.a.a.a.g_2;

import com.anchorfree.sdk.l5;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;
import com.bradaza.hydraclient.utils.FileSizeFormatter;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement the five abstract hooks at the bottom. onCreate registers this
 * instance as the drawer's navigation listener and also passes it when building the billing
 * processor.
 */
public abstract class MainActivityBase extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, b.c.a.a.a.c_2.c_3 {

    /**
     * Created in onCreate and called through y and r there. checkRemoveAdsPurchase queries it with
     * u, the remove-ads button uses A, and onDestroy calls D on it.
     */
    private b.c.a.a.a.c_2 billingProcessor;
    private DrawerLayout drawerLayout;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Package-private so the listener classes in this package can reload it after a dismissal.
     * Every action overwrites its listener, so only the last one installed is active.
     */
    InterstitialAd facebookInterstitial;
    private NativeAdLayout nativeAdContainer;
    private NativeAd nativeAd;
    /**
     * Shown and loaded by loadBannerAd when getMediumRect is true, and hidden by it otherwise.
     */
    com.google.android.gms.ads.AdView admobBannerView;
    private AdView facebookBannerView;
    /**
     * Stays false until j runs. While it is false, the remove-ads button shows an error toast
     * instead of starting a purchase.
     */
    private boolean billingReady = false;
    TextView countryName;
    ProgressBar loginProgressBar;
    private ConstraintLayout nativeAdRoot;
    RelativeLayout spinKitLayout;
    ImageView coinsButton;
    ConstraintLayout topCountryLayout;
    ImageView connectionButton;
    ImageView removeAdsButton;
    ImageView drawerButton;
    ImageView countryFlag;
    ImageView refreshServerButton;
    ImageView fastServerButton;
    /**
     * Holds the request most recently sent to admobBannerView. Only loadBannerAd writes it.
     */
    AdRequest lastAdRequest;
    /**
     * Bound to the main looper, so refreshRunnable always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Refreshes the VPN state and reschedules itself every 10 seconds
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshVpnState();
            // Reposting the same runnable keeps a single chain. startStatusUpdates removes it
            // first, so calling start twice still gives one refresh every 10000 ms rather than two
            // overlapping chains.
            handler.postDelayed(refreshRunnable, 10 * 1000);
        }
    };

    /**
     * Binds a loaded Facebook native ad to a fresh layout in native_ad_container. unregisterView
     * first detaches the ad from any views it was bound to earlier, before
     * registerViewForInteraction binds it again.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.VISIBLE);
        // Inflated with attachToRoot false so the container's layout params apply, and then added
        // explicitly on the next line.
        nativeAdRoot = (ConstraintLayout) LayoutInflater.from(MainActivityBase.this).inflate(R.layout.native_medium_ads, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdRoot);
        // Looked up through the activity after the inflated view was added, so it is found
        // anywhere in the window. Clearing it first keeps a single AdOptionsView if this runs
        // again.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivityBase.this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = nativeAdRoot.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdRoot.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdRoot.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdRoot.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdRoot.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdRoot.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdRoot.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdRoot,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Requests a Facebook native ad. On success populateNativeAd fills the layout; on failure the
     * AdMob placement in loadBannerAd is tried instead. It is reached only from onCreate when
     * getMediumRectFacebook is false.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_medium_id));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("myTag", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                loadBannerAd();
                Log.e("myTag", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad that is no longer the current one, for example one
                // from an earlier loadNativeAd call whose field has since been replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd);
                Log.d("myTag", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("myTag", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("myTag", "Native ad impression logged!");
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Sends a new request to the AdMob interstitial. admobInterstitial must already exist with its
     * ad unit id, so this is only valid after onCreate has created it. Close handlers call it so
     * the next action finds an ad ready.
     */
    final void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Confirms leaving the app. Yes sends the user to the home screen without finishing this
     * activity; No only dismisses the dialog.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the two buttons close the dialog; a touch outside it is ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.ad_dialogs);

        final RelativeLayout adContainer = dialog.findViewById(R.id.add_layout);
        com.google.android.gms.ads.AdView adViewMR1 = new com.google.android.gms.ads.AdView(getApplicationContext());
        adViewMR1.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        adViewMR1.setAdUnitId(getResources().getString(R.string.admob_rect_banner_id));
        // The medium rectangle ad loads only when getRemoveAds returns true, the same flag that
        // gates the ad loads in onCreate. Otherwise its container is set to GONE, so the dialog
        // shows only the question and buttons.
        if (PrefsStore.getRemoveAds(MainActivityBase.this)) {
            adViewMR1.loadAd(new AdRequest.Builder().build());
            adContainer.addView(adViewMR1);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id._no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id._yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // ACTION_MAIN with CATEGORY_HOME opens the launcher, moving the app to the
                // background while this activity stays alive.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
            }
        });
        dialog.show();
    }

    /**
     * Called from l. When u returns true for remove_ads200, the stored flag is set to false, so
     * the getRemoveAds checks in onCreate and showExitDialog stop loading ads. Ads already loaded
     * in this session are left in place.
     */
    private void checkRemoveAdsPurchase() {
        boolean isSubscribe = billingProcessor.u("remove_ads200");
        if (isSubscribe) {
            PrefsStore.setRemoveAds(this, false);
            Toast.makeText(this, "Thanks for your Purchased!", Toast.LENGTH_SHORT).show();
        }
    }

    public void d() {
        // NOP
    }

    /**
     * Handles drawer menu items. Every branch, including ids not listed, ends by closing the
     * drawer and returning true, which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_moreapps:
                Uri uriapps = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
                Intent goToMarketmr = new Intent(Intent.ACTION_VIEW, uriapps);
                startActivity(goToMarketmr);
                break;
            case R.id.nav_privacyplicy:
                String url = getResources().getString(R.string.privacy_url);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.nav_rate:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarketme = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarketme);
                break;
            // Shows whichever interstitial is ready, Facebook first. When it closes, the listeners
            // below restart the app through LoadingActivity; with no ad ready, the restart happens
            // at once and this activity finishes.
            case R.id.nav_refresh:

                if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                } else {
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                      Intent intent=new Intent(getApplicationContext(),LoadingActivity.class);
                      startActivity(intent);
                      finish();
                    }
                }
                // Installing the listeners after show still works, since a dismissal can only
                // arrive after this handler returns. They replace listeners left by earlier
                // actions.
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                        startActivity(intent);
                        finish();
                    }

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
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    public void onAdClosed() {

                        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            // Same cascade as the fast server button. VIP_Servers is opened with request code 2
            // either right away or when the shown interstitial closes, and its result lands in
            // onActivityResult.
            case R.id.nav_vip:

                if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                } else {
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                        startActivityForResult(new Intent(MainActivityBase.this, VIP_Servers.class), 2);
                    }
                }
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent intent = new Intent(MainActivityBase.this, VIP_Servers.class);
                        startActivityForResult(intent, 2);
                        // Here only the Facebook interstitial is reloaded, while the AdMob close
                        // handler below reloads both.
                        facebookInterstitial.loadAd();
                    }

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
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    public void onAdClosed() {

                        Intent intent = new Intent(MainActivityBase.this, VIP_Servers.class);
                        startActivityForResult(intent, 2);
                        facebookInterstitial.loadAd();
                        loadInterstitial();
                    }
                });
                break;

            // Shares a store link for this package through the system chooser. Any exception while
            // starting it is caught and ignored, and the drawer still closes.
            case R.id.nav_share:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(com.anchorfree.pingtool.R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                } catch (Exception e) {
                }
                break;
        }
            drawerLayout.closeDrawer(Gravity.START);
            return true;

        }


    /**
     * AdMob placement, also reached when the Facebook native ad or the Facebook banner fails to
     * load. If getMediumRect is true, the banner view is shown and loaded; otherwise a native ad
     * is loaded into my_template and the banner view is hidden.
     */
    public void loadBannerAd() {

        if (PrefsStore.getMediumRect(MainActivityBase.this)) {
            admobBannerView.setVisibility(View.VISIBLE);

            // The same request object is kept in lastAdRequest before it is sent to the banner.
            AdRequest adRequest = lastAdRequest = new AdRequest.Builder().build();
            admobBannerView.loadAd(adRequest);
            admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }
            });
        } else {
            // Declared final so the anonymous listener below can capture it as the template's main
            // background.
            final ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);

            AdLoader.Builder builder = new AdLoader.Builder(MainActivityBase.this, MainActivityBase.this.getResources().getString(R.string.native_rect));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(transparent).build();
                    // my_template is looked up only when the ad arrives, and it becomes visible at
                    // that moment.
                    TemplateView template = findViewById(R.id.my_template);
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                }
            });
            com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);


                }
            };
            builder.withAdListener(adListener);
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());


            // The banner view is hidden at once, without waiting for the native ad to load.
            admobBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a failure with a short toast. The try block keeps an exception from the toast from
     * leaving this method.
     */
    public void i(int errorCode, Throwable error) {
        try {
            Toast.makeText(this, "Unable to process billing", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the callback first guarantees a single polling chain. The first refresh runs on the
     * next turn of the main loop and then every 10 seconds.
     */
    protected void startStatusUpdates() {
        stopStatusUpdates();
        handler.post(refreshRunnable);
    }

    /**
     * Stops polling but still refreshes once, so the UI shows the state at the moment of stopping.
     */
    protected void stopStatusUpdates() {
        handler.removeCallbacks(refreshRunnable);
        refreshVpnState();
    }

    /**
     * Marks billing as usable. Before this runs, the remove-ads button only shows an error toast.
     */
    public void j() {
        billingReady = true;

    }

    protected void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress() {
        loginProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        loginProgressBar.setVisibility(View.GONE);
    }

    /**
     * This method and showSpinner swap the spinner and the connection button, so exactly one of
     * them is visible after either call.
     */
    protected void showConnectionButton() {
        spinKitLayout.setVisibility(View.GONE);
        connectionButton.setVisibility(View.VISIBLE);
    }

    protected void showSpinner() {
        spinKitLayout.setVisibility(View.VISIBLE);
        connectionButton.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    protected void showTraffic(long rx, long tx) {
        FileSizeFormatter.formatBytes(rx, false);
        FileSizeFormatter.formatBytes(tx, false);
    }

    /**
     * Runs once from onCreate. Only a false result acts, by calling onAccessDenied; the a override
     * is empty, so a failed check changes nothing.
     */
    public void checkVpnAccess() {
        checkRemoveAdsState(new b_2<Boolean>() {
            @Override
            public void a(o vpnException) {

            }

            @Override
            public void b(Boolean isGranted) {
                if (!isGranted) {
                    onAccessDenied();
                }
            }
        });

    }

    /**
     * The connect sequence. checkRemoveAdsState must return true, then checkPremiumStatus chooses
     * between onPremiumConnect and an interstitial-gated onFreeConnect. A false first check calls
     * onAccessDenied instead.
     */
    public void runConnectFlow() {
        checkRemoveAdsState(new b_2<Boolean>() {
            // Both a overrides in this flow are empty, so an error from either check ends the flow
            // with no connect and no denial.
            @Override
            public void a(o vpnException) {

            }

            @Override
            public void b(Boolean isGranted) {

                if (isGranted) {
                    checkPremiumStatus(new b_2<Boolean>() {
                        @Override
                        public void a(o vpnException) {
                        }

                        @Override
                        public void b(Boolean isGranted) {

                            // Example: not premium, Facebook ad not loaded, AdMob ad loaded. The
                            // AdMob ad is shown, and its close handler below calls onFreeConnect
                            // and reloads both interstitials.
                            if (isGranted) {
                                onPremiumConnect();
                            } else {

                                if (facebookInterstitial.isAdLoaded()) {
                                    facebookInterstitial.show();
                                }
                                else {
                                    if (admobInterstitial.isLoaded()) {
                                        admobInterstitial.show();
                                    }
                                    else {
                                       onFreeConnect();
                                    }
                                }
                                // These listeners replace any left by earlier actions, so closing
                                // the ad shown just above always leads to onFreeConnect.
                                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        onFreeConnect();
                                        facebookInterstitial.loadAd();
                                    }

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
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    public void onAdClosed() {

                                        onFreeConnect();
                                        facebookInterstitial.loadAd();
                                        loadInterstitial();
                                    }
                                });

                            }
                        }
                    });
                } else {
                    MainActivityBase.this.onAccessDenied();
                }

            }
        });
    }

    /**
     * Handles the server picker, which the fast server, top country and VIP actions start with
     * request code 2. Other codes and non-OK results only reach super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            runConnectFlow();
            String countryName = data.getStringExtra("countryName");
            String countryCode = data.getStringExtra("countryCode");
            int countryFlag = data.getIntExtra("countryFlag", 0);
            // The chosen code, flag and name are stored so that onCreate restores the same flag
            // and name on the next launch.
            PrefsStore.setCountryCode(this, countryCode);
            PrefsStore.setCountryFlag(this, countryFlag);
            PrefsStore.setCountryName(this, countryName);
            this.countryFlag.setImageResource(countryFlag);
            this.countryName.setText(countryName);

        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed does it ask about leaving.
     */
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);

        } else {
            showExitDialog();
        }
    }


    /**
     * The order of steps matters. Views are bound before the listeners use them, and both
     * interstitials are created before the ad branch or any button can call loadInterstitial or
     * show.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        topCountryLayout = findViewById(R.id.top_country);
        countryFlag = findViewById(R.id.country_flag);
        connectionButton = findViewById(R.id.connectionBtn);
        spinKitLayout = findViewById(R.id.spin_kit_layout);
        countryName = findViewById(R.id.country_name);
        refreshServerButton = findViewById(R.id.refreshServerBtn);
        fastServerButton = findViewById(R.id.fastServerBtn);
        coinsButton = findViewById(R.id.coinsSelection);
        removeAdsButton = findViewById(R.id.removeAds);
        drawerButton = findViewById(R.id.drawerbutton);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        loginProgressBar = findViewById(R.id.progressBarLogin);
        billingProcessor = b.c.a.a.a.c_2.y(MainActivityBase.this, getResources().getString(R.string.inapp_key), MainActivityBase.this);
        billingProcessor.r();
        // Runs the access check once for each creation; a denial reaches the subclass through
        // onAccessDenied.
        checkVpnAccess();
        countryFlag.setImageResource(PrefsStore.getCountryFlag(this));
        countryName.setText(PrefsStore.getCountryName(this));

        // The Audience Network SDK is initialized before any Facebook ad object is created below.
        AudienceNetworkAds.initialize(this);
        facebookInterstitial = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

        admobBannerView = findViewById(R.id.adViewR);

        facebookBannerView = new AdView(this, getString(R.string.facebook_rect_banner_id), AdSize.RECTANGLE_HEIGHT_250);
        final LinearLayout fbAdsContainer = findViewById(R.id.fb_AdsContainer);
        fbAdsContainer.addView(facebookBannerView);

        // The interstitials and a rectangle ad load only when getRemoveAds returns true.
        // getMediumRectFacebook then chooses between the Facebook banner and the Facebook native
        // ad, and each falls back to loadBannerAd on error.
        if (PrefsStore.getRemoveAds(MainActivityBase.this)) {
            loadInterstitial();

            facebookInterstitial.loadAd();


            if (PrefsStore.getMediumRectFacebook(MainActivityBase.this)) {
                facebookBannerView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed Facebook banner collapses its container and hands the slot to
                        // the AdMob placement.
                        fbAdsContainer.setVisibility(View.GONE);
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbAdsContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookBannerView.loadAd();
            } else {
                loadNativeAd();
            }

        } else {
            // When that flag is false, this branch only hides the Facebook banner view; no ad is
            // requested.
            facebookBannerView.setVisibility(View.GONE);
        }

        // Each tap runs the full connect flow, including an interstitial before a free connect.
        connectionButton.setOnClickListener(view -> runConnectFlow());
        // Top country and fast server use the same cascade. Their listener classes open
        // VIP_Servers with request code 2 once the shown ad closes, and with no ad loaded it opens
        // right away.
        topCountryLayout.setOnClickListener(view -> {
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    startActivityForResult(new Intent(this, VIP_Servers.class), 2);
                }
            }
            facebookInterstitial.setAdListener(new TopCountryInterstitialListener(this));
            admobInterstitial.setAdListener(new TopCountryAdCallback(this));
        });
        fastServerButton.setOnClickListener(view -> {
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    startActivityForResult(new Intent(this, VIP_Servers.class), 2);
                }
            }
            facebookInterstitial.setAdListener(new FastServerInterstitialListener(this));
            admobInterstitial.setAdListener(new FastServerAdCallback(this));
        });
        // With no interstitial ready, LoadingActivity is started and this activity finishes at
        // once. Otherwise the dismissal goes to InterstitialDismissListener and AdClosedListener,
        // installed below.
        refreshServerButton.setOnClickListener(view -> {
            if (facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    startActivity(new Intent(this, LoadingActivity.class));
                    finish();
                }
            }
            facebookInterstitial.setAdListener(new InterstitialDismissListener(this));
            admobInterstitial.setAdListener(new AdClosedListener(this));
        });
        // The coins screen replaces this one, since finish follows the start.
        coinsButton.setOnClickListener(view -> {
            startActivity(new Intent(this, RewardedCoins.class));
            finish();
        });
        // A purchase of remove_ads200 is started with A only after j has set billingReady.
        removeAdsButton.setOnClickListener(view -> {
            if (billingReady) {
                billingProcessor.A(MainActivityBase.this, "remove_ads200");
            } else {
                Toast.makeText(getApplicationContext(), "Unable to initiate purchase", Toast.LENGTH_SHORT).show();
            }
        });
        drawerButton.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
    }

    /**
     * Each release is null-checked because a field may be unset, for example nativeAd when the
     * Facebook banner path or the no-ads path was taken. The releases all run before
     * super.onDestroy.
     */
    public void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.D();
        }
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

    /**
     * Re-checks the remove_ads200 state whatever productId it is given.
     */
    public void l(String productId, g_2 details) {
        checkRemoveAdsPurchase();

    }

    /**
     * Polling stops whenever the screen is paused, after one last refresh.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopStatusUpdates();
    }

    /**
     * Polling restarts only when checkPremiumStatus returns true. Otherwise, or on error, no
     * polling runs until the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkPremiumStatus(new b_2<Boolean>() {
            @Override
            public void a(o vpnException) {

            }

            @Override
            public void b(Boolean isGranted) {

                if (isGranted) {
                    startStatusUpdates();
                }
            }
        });
    }

    /**
     * Maps the current VPN state onto the connect button and the country row. States not handled
     * in the switch leave the UI unchanged.
     */
    protected void refreshVpnState() {
        l5.g(new b_2<VPNState>() {
            @Override
            public void a(o vpnException) {
                // On error the UI falls back to the disconnected image, with the country row
                // usable.
                topCountryLayout.setEnabled(true);
                connectionButton.setImageResource(R.drawable.connected_btn_off);
            }

            @Override
            public void b(VPNState state) {
                switch (state) {
                    case IDLE: {
                        showConnectionButton();
                        topCountryLayout.setEnabled(true);
                        connectionButton.setImageResource(R.drawable.connected_btn_off);
                        break;
                    }
                    case CONNECTED: {
                        showConnectionButton();
                        topCountryLayout.setEnabled(true);
                        connectionButton.setImageResource(R.drawable.connected_btn_on);
                        break;
                    }
                    case CONNECTING_VPN:
                    case CONNECTING_CREDENTIALS:
                    // In all three connecting states the country row is disabled, so the server
                    // cannot be changed, and the spinner replaces the button.
                    case CONNECTING_PERMISSIONS: {
                        topCountryLayout.setEnabled(false);
                        showSpinner();
                        break;
                    }
                }
            }
        });
        l5.c().b().c(new b_2<Boolean>() {
            @Override
            public void a(o vpnException) {

            }

            @Override
            public void b(Boolean result) {
            }
        });
    }

    /**
     * Called by checkVpnAccess and runConnectFlow when checkRemoveAdsState reports false.
     */
    protected abstract void onAccessDenied();

    /**
     * Its boolean goes to the callback's b method. True selects onPremiumConnect in runConnectFlow
     * and starts polling in onResume.
     */
    protected abstract void checkPremiumStatus(b_2<Boolean> callback);

    /**
     * A true result is required before any connect. It is checked at creation and again on every
     * connect attempt.
     */
    protected abstract void checkRemoveAdsState(b_2<Boolean> callback);

    /**
     * Called directly, with no interstitial, once both checks return true.
     */
    protected abstract void onPremiumConnect();

    /**
     * Called either at once when neither interstitial is loaded, or from the close handler of the
     * one that was shown.
     */
    protected abstract void onFreeConnect();
}
