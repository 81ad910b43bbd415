/*
 * Drives the VIP_Servers list of 28 servers: the flag, name and lock shown on each row, the result
 * returned for an unlocked server, unlocking for 200 coins, and the rewarded-video path when coins
 * run short. The helpers chain together. open builds the screen and idles, row lays out the list
 * and returns a row view, and tapAndUse taps a locked row, checks the unlock dialog and presses
 * its positive button. Coins and the lock list live in PrefsStore, so a second activity sees what
 * the first one wrote. In that list, true means unlocked.
 */
package com.bradaza.hydraclient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bradaza.hydraclient.utils.PrefsStore;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VIP_ServersTest {

    /**
     * Builds the activity through create, start and resume, then runs the main looper for a second
     * before returning it.
     */
    static VIP_Servers open() {
        VIP_Servers activity = Robolectric.buildActivity(VIP_Servers.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ad loads fail
        return activity;
    }

    /**
     * Idles first so pending adapter work is bound. findViewHolderForAdapterPosition returns null
     * for a position with no bound holder, and then .itemView throws.
     */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.server_list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the latest dialog after the positive press. That is the dialog shown next, or the
     * unlock dialog itself if none followed.
     */
    static AlertDialog tapAndUse(VIP_Servers activity, int position) {
        row(activity, position).performClick();
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Use 200 Coins to Unlock the Server.", text(unlock, android.R.id.message));
        return click(unlock, AlertDialog.BUTTON_POSITIVE);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the press so work posted by the click runs before the latest dialog is read.
     */
    private static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsEveryServerWithFlagNameAndLock() {
        VIP_Servers activity = open();
        RecyclerView list = activity.findViewById(R.id.server_list);
        // 28 rows, one per entry of the stored lock list.
        assertEquals(28, list.getAdapter().getItemCount());
        // Row 0 is unlocked by default, so its lock icon is GONE. Row 2 is locked and shows it.
        View free = row(activity, 0);
        assertEquals(R.drawable.flag_netherlands, shadowOf(((ImageView) free.findViewById(R.id.server_flag))
                .getDrawable()).getCreatedFromResId());
        assertEquals("Netherlands", ((TextView) free.findViewById(R.id.server_name)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.server_lock).getVisibility());
        View locked = row(activity, 2);
        assertEquals("United Kingdom", ((TextView) locked.findViewById(R.id.server_name)).getText().toString());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.server_lock).getVisibility());
    }

    @Test
    public void tappingFreeServerReturnsItsCountry() {
        VIP_Servers activity = open();
        // An unlocked row returns RESULT_OK with the country extras for its index and finishes.
        row(activity, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertCountry(activity, shadowOf(activity).getResultIntent(), 1);
    }

    @Test
    public void unlockingTakes200CoinsAndStaysUnlockedAfterRestart() {
        VIP_Servers activity = open();
        // The default balance is 399, so unlocking server 2 leaves 399 - 200 = 199 and hides its
        // lock.
        tapAndUse(activity, 2);
        assertEquals(199, PrefsStore.getTotalCoins(activity));
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.server_lock).getVisibility());

        // A new activity reads the lock list back from PrefsStore. Row 2 stays unlocked, and a tap
        // on it returns its country with no dialog.
        VIP_Servers again = open();
        assertEquals(View.GONE, row(again, 2).findViewById(R.id.server_lock).getVisibility());
        row(again, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertCountry(again, shadowOf(again).getResultIntent(), 2);
    }

    @Test
    public void tooFewCoinsOffersVideoAndRewardPaysForUnlock() {
        VIP_Servers activity = open();
        // With 150 coins, fewer than 200, the positive press brings up the "Oh no!" dialog
        // offering a video. No rewarded ad ever loads, so its positive button only toasts "Video
        // is not available", and coins and lock stay as they were.
        PrefsStore.setTotalCoins(activity, 150);
        AlertDialog coins = tapAndUse(activity, 2);
        assertEquals("Oh no!", text(coins, androidx.appcompat.R.id.alertTitle));
        click(coins, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Video is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(150, PrefsStore.getTotalCoins(activity));
        assertFalse(PrefsStore.getLockedServer(activity).get(2));
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.server_lock).getVisibility());

        // The reward callback adds 200 coins: 150 becomes 350. The unlock then takes 200, back to
        // 150, and marks index 2 unlocked.
        activity.onRewarded(null);
        assertEquals(350, PrefsStore.getTotalCoins(activity));
        tapAndUse(activity, 2);
        assertEquals(150, PrefsStore.getTotalCoins(activity));
        assertTrue(PrefsStore.getLockedServer(activity).get(2));
    }

    /**
     * Checks the name, code and flag extras against the resource arrays at index i. The TypedArray
     * is recycled after its resource id is read.
     */
    private static void assertCountry(Activity activity, Intent result, int i) {
        assertEquals(activity.getResources().getStringArray(R.array.country_name)[i],
                result.getStringExtra("countryName"));
        assertEquals(activity.getResources().getStringArray(R.array.country_code)[i],
                result.getStringExtra("countryCode"));
        TypedArray flags = activity.getResources().obtainTypedArray(R.array.country_flag_list);
        assertEquals(flags.getResourceId(i, 0), result.getIntExtra("countryFlag", -1));
        flags.recycle();
    }
}
