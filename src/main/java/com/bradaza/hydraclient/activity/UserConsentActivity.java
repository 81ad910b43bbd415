/*
 * Shows a consent screen with a privacy page in a WebView, a consent checkbox and a start button,
 * and moves on to LoadingActivity once the user agrees. onCreate builds a Facebook interstitial,
 * an AdMob interstitial and a Facebook rectangle banner, and loads them only when
 * PrefsStore.getRemoveAds returns true. A failed Facebook banner hides its container and requests
 * the AdMob banner instead. getStartedClicked shows whichever interstitial is loaded, Facebook
 * first, and both interstitials' dismiss callbacks start LoadingActivity and finish this screen,
 * so the user moves on after closing an ad.
 */
package com.bradaza.hydraclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

public class UserConsentActivity extends AppCompatActivity {

    /**
     * Facebook interstitial; getStartedClicked checks it before the AdMob one, so it wins when
     * both are loaded.
     */
    private InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView adMobBannerView;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private AdView facebookBannerAd;
    AdRequest adRequest;
    WebView webView;
    CheckBox consentCheckBox;
    TextView privacyText, startButton ;

    /**
     * Called only from the Facebook banner's onError, so the AdMob banner appears only when the
     * Facebook rectangle fails; the view is made visible before the request completes.
     */
    private void loadAdMobBanner() {
        adMobBannerView.setVisibility(View.VISIBLE);
        adRequest = new AdRequest.Builder().build();
        adMobBannerView.loadAd(adRequest);
        // The failure callback does nothing, so nothing hides the view again after a failed load.
        adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
    }

    private void loadAdMobInterstitial() {
        AdRequest request = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(request);

    }

    /**
     * Without the checkbox ticked, only a toast is shown. With it ticked and the Facebook ad not
     * loaded but the AdMob ad loaded, the AdMob ad is shown and its onAdClosed later starts
     * LoadingActivity. With neither loaded, LoadingActivity starts at once.
     */
    public void getStartedClicked(View view) {

        if (consentCheckBox.isChecked()) {

            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else {
                startActivity(new Intent(this, LoadingActivity.class));
                finish();

            }
            // These listeners are what move the user on after an ad is dismissed; they are
            // attached on each tap made with the box ticked.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(UserConsentActivity.this, LoadingActivity.class));
                    finish();
                }
            });

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(new Intent(UserConsentActivity.this, LoadingActivity.class));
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
                public void onLoggingImpression(Ad ad) {

                }
            });


        } else {
            Toast.makeText(this, "First Accept Terms & Condition!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only dims or restores the start button; getStartedClicked reads the checkbox itself, so a
     * dimmed button still responds, with the toast.
     */
    public void onCheckboxClicked(View view) {
        if (((CheckBox) view).isChecked()) {
            startButton.setAlpha(1);
        }
        else{
            startButton.setAlpha( 0.5f);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        webView = findViewById(R.id.webview);
        consentCheckBox = findViewById(R.id.checkbox);
        privacyText = findViewById(R.id.tv_pris);
        startButton = findViewById(R.id.btn_start);
        webView.getSettings().getJavaScriptEnabled();
        // The embedded page comes from privacy_url_file, while policyClicked opens the separate
        // privacy_url string.
        webView.loadUrl(getResources().getString(R.string.privacy_url_file));


        adMobBannerView = findViewById(R.id.adViewR);
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        // Audience Network is initialised before the Facebook ad objects below are created.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        facebookBannerAd = new AdView(this, getString(R.string.facebook_rect_banner_id), AdSize.RECTANGLE_HEIGHT_250);

        LinearLayout adsContainer = findViewById(R.id.fb_AdsContainer);
        adsContainer.addView(facebookBannerAd);

        // Ads are requested only when getRemoveAds is true; otherwise the ad objects exist but
        // never load, so getStartedClicked finds neither interstitial loaded and goes straight to
        // LoadingActivity.
        if (PrefsStore.getRemoveAds(this)) {
            loadAdMobInterstitial();
            interstitialAd.loadAd();
            // The listener is set before loadAd below, so the load result reaches it.
            facebookBannerAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    adsContainer.setVisibility(View.GONE);
                    loadAdMobBanner();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adsContainer.setVisibility(View.VISIBLE);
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
    }

    @Override
    protected void onDestroy() {
        // Each field is checked for null before it is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        super.onDestroy();
    }

    public void policyClicked(View view) {

        // ACTION_VIEW hands the policy link to whatever app handles the URL, outside this
        // activity.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));

    }
}
