/*
 * Robolectric tests of the splash screen that move the main looper's clock by hand, so the timed
 * hand-off can be checked on both sides of its delay. Remote config values are placed in
 * FirebaseRemoteConfig.serverValues before the activity is built, and the flags the screen stores
 * are read back through PrefsStore. Ad flags written before a build choose which ad the banner
 * slot tries first.
 */
package com.bradaza.hydraclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradaza.hydraclient.utils.PrefsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application context, so PrefsStore reads and writes here hit the same stored values the
     * activity uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearServer() {
        // serverValues is static, so it is cleared after each test to keep values set by one test
        // out of the next.
        FirebaseRemoteConfig.serverValues.clear();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensConsentScreenAfterFiveSeconds() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 4900 ms and 200 ms waits bracket the five-second delay: nothing has started at 4.9
        // s, and the consent screen has started by 5.1 s.
        wait(4900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        wait(200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserConsentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchedSettingsAreStoredAndUnknownValuesLeaveThemAsTheyWere() {
        // Each key sets one stored flag when its value is recognised. nativeMediumRect turns
        // getMediumRect false. somethingElse for the small key is not recognised, so getBanner
        // keeps its prior true.
        FirebaseRemoteConfig.serverValues.put("SPIDERPOINT2_MESSAGE_KEY_MEDIUM", "nativeMediumRect");
        FirebaseRemoteConfig.serverValues.put("SPIDERPOINT2_MESSAGE_KEY_SMALL", "somethingElse");
        FirebaseRemoteConfig.serverValues.put("SPIDERPOINT2_MESSAGE_KEY_MEDIUM_FB", "simpleMediumRectFb");
        FirebaseRemoteConfig.serverValues.put("SPIDERPOINT2_MESSAGE_KEY_SMALL_FB", "simpleBannerFb");
        FirebaseRemoteConfig.serverValues.put("SPIDERPOINT2_MESSAGE_KEY_REMOVEADS", "removeAdsOff");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles the looper so the fetch callbacks run and store the values before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrefsStore.getMediumRect(context));
        assertTrue(PrefsStore.getBanner(context));
        assertTrue(PrefsStore.getMediumRectFacebook(context));
        assertTrue(PrefsStore.getBannerFacebook(context));
        assertFalse(PrefsStore.getRemoveAds(context));
    }

    @Test
    public void failedFacebookAdFallsBackToAdMobAndRemovedAdsHideTheBanner() {
        PrefsStore.setMediumRect(context, false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View admobBanner = activity.findViewById(R.id.adViewR);
        // The AdMob banner starts VISIBLE and is hidden only after the one-second wait.
        assertEquals(View.VISIBLE, admobBanner.getVisibility());
        // The Facebook native ad fails, and the AdMob native template takes the banner's place.
        wait(1000);
        assertEquals(View.GONE, admobBanner.getVisibility());

        // False is the stored value for ads removed. With it, the banner is GONE straight after
        // setup, without waiting.
        PrefsStore.setRemoveAds(context, false);
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adViewR).getVisibility());
    }
}
