/*
 * Robolectric tests of the coin reward screen. Each test opens the activity and waits one second,
 * after which no video is ready. They check that a reward adds to the coin total stored in
 * PrefsStore, and that the VIP server list spends from that same total. They also check that the
 * video button with no ad loaded pays nothing, and that back returns to the main screen.
 */
package com.bradaza.hydraclient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardedCoinsTest {

    private static RewardedCoins open() {
        RewardedCoins activity = Robolectric.buildActivity(RewardedCoins.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ad loads fail
        return activity;
    }

    private static String shown(RewardedCoins activity) {
        return ((TextView) activity.findViewById(R.id.current_coins)).getText().toString();
    }

    @Test
    public void rewardAddsCoinsThatTheServerListSpends() {
        RewardedCoins activity = open();
        // 399 is the balance these tests start with. One reward adds 200, giving 599.
        assertEquals("399", shown(activity));
        // onRewarded is called directly with null, without any ad being shown.
        activity.onRewarded(null);
        assertEquals("599", shown(activity));
        assertEquals(599, PrefsStore.getTotalCoins(activity));

        // The server list reads the same stored total. Using server 5 takes 200, bringing 599 back
        // to 399, and sets entry 5 in getLockedServer.
        VIP_Servers servers = VIP_ServersTest.open();
        VIP_ServersTest.tapAndUse(servers, 5);
        assertEquals(399, PrefsStore.getTotalCoins(servers));
        assertTrue(PrefsStore.getLockedServer(servers).get(5));
    }

    @Test
    public void videoButtonWithNothingLoadedSaysSoAndPaysNothing() {
        RewardedCoins activity = open();
        // With no video loaded, the click only shows a toast. The balance stays at 399 both on
        // screen and in storage.
        activity.findViewById(R.id.rewardedVideoBtn).performClick();
        assertEquals("Video is not available", ShadowToast.getTextOfLatestToast());
        assertEquals("399", shown(activity));
        assertEquals(399, PrefsStore.getTotalCoins(activity));
    }

    @Test
    public void backOpensMainScreenAndFinishes() {
        RewardedCoins activity = open();
        // Back starts MainActivity and finishes this screen, rather than only finishing it.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
