/*
 * Drives UserConsentActivity under Robolectric through three paths: the consent checkbox gating
 * the start button, the privacy page and policy link, and which banner container ends up shown
 * once ad loads have been answered. Each test builds a fresh activity with setup(), which runs it
 * through create, start and resume, and then reads its views and shadow. The last test writes
 * PrefsStore and then builds a second activity, so that activity reads the changed flag.
 */
package com.bradaza.hydraclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserConsentActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void consentGatesGetStartedAndOpensLoadingScreen() {
        UserConsentActivity activity = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        View start = activity.findViewById(R.id.btn_start);
        View checkbox = activity.findViewById(R.id.checkbox);

        // Before the box is checked, a start tap only shows the toast: no activity is started and
        // the screen is not finishing.
        start.performClick();
        assertEquals("First Accept Terms & Condition!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Each tap toggles the box, and the start button's alpha follows it: 1 when checked, 0.5
        // when not. Three taps leave the box checked for the start tap that follows.
        checkbox.performClick();
        assertEquals(1f, start.getAlpha(), 0f);
        checkbox.performClick();
        assertEquals(0.5f, start.getAlpha(), 0f);
        checkbox.performClick();

        start.performClick();
        // With consent given, the start tap launches LoadingActivity and finishes this screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsPrivacyPageFromAssetsAndPolicyLinkOpensPrivacyUrl() throws Exception {
        UserConsentActivity activity = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The WebView must have loaded exactly the privacy_url_file string. The asset is opened by
        // that URL's last path segment, and reading one byte proves the file exists and is not
        // empty.
        String page = context.getString(R.string.privacy_url_file);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        try (InputStream asset = context.getAssets().open(Uri.parse(page).getLastPathSegment())) {
            assertTrue(asset.read() != -1);
        }

        // The policy text sends an ACTION_VIEW intent whose data is the privacy_url string.
        activity.findViewById(R.id.tv_pris).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(context.getString(R.string.privacy_url)), view.getData());
    }

    @Test
    public void failedFacebookBannerGivesWayToAdMobUnlessAdsAreRemoved() {
        UserConsentActivity activity = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        // Idling one second runs the posted no-fill answers. With the remove-ads flag at its
        // default, true, the Facebook container ends GONE and adViewR VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.fb_AdsContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewR).getVisibility());

        // The flag is set false before a new activity is built, so that activity reads it. After
        // the same idle, its Facebook container stays VISIBLE.
        PrefsStore.setRemoveAds(context, false);
        activity = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_AdsContainer).getVisibility());
    }
}
