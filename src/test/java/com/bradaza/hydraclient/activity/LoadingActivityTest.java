/*
 * Robolectric tests of the loading screen that move the main looper's clock by hand, so timed
 * steps can be checked at exact points. They cover the delayed hand-off to the main screen, the
 * fallback from Facebook ads to AdMob native templates, and the remove-ads switch hiding the AdMob
 * rectangle. Ad choices are written through PrefsStore before each activity is built.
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
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The application context, so flags written through PrefsStore here are the same stored values
     * the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock by millis and runs each task that falls due, which
     * makes posted delays fire at known times.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void backDoesNothingAndMainScreenOpensAfterEightSeconds() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Back is pressed before any time passes, and the activity must stay unfinished.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Waiting 7900 ms stays just under the 8000 ms delay, so nothing has started yet. The next
        // 200 ms brings the total to 8100 and crosses it.
        wait(7900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        wait(200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFacebookAdsFallBackToAdMobNativeTemplates() {
        PrefsStore.setBanner(context, false);
        PrefsStore.setMediumRect(context, false);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Both containers start VISIBLE and turn GONE only after the one-second wait, once the ad
        // loads have failed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewR).getVisibility());
        // Both Facebook native ads fail; their AdMob fallbacks hide the banner views for templates.
        wait(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewR).getVisibility());

        // The plain Facebook banner and rectangle fall back the same way.
        PrefsStore.setBannerFacebook(context, true);
        PrefsStore.setMediumRectFacebook(context, true);
        // A new activity is built with both Facebook banner flags now set. The banner and medium
        // rect flags stay false from above.
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        wait(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewR).getVisibility());
    }

    @Test
    public void removedAdsHideTheAdMobRectangle() {
        // False is the stored value for ads removed. With it, the AdMob rectangle is GONE straight
        // after setup, without any wait.
        PrefsStore.setRemoveAds(context, false);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adViewR).getVisibility());
    }
}
