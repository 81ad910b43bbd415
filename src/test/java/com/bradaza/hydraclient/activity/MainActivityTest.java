/*
 * Robolectric tests of the main screen. The static state of l5 and the owned product set of c_2
 * are reset before each test. Time moves only when a test advances the main looper. Helpers either
 * step through tasks one at a time to catch views that show only briefly, or idle for whole
 * seconds so sign-in, connection and ad work can finish. The tests cover sign-in, connect and
 * disconnect, picking a server through VIP_Servers, the refresh paths, purchases, the navigation
 * drawer, the exit dialog and the app-open manager's response to process lifecycle events.
 */
package com.bradaza.hydraclient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import b.a.i.j.b_2;
import b.a.i.m.o;
import b.c.a.a.a.c_2;

import com.anchorfree.sdk.l5;
import com.bradaza.hydraclient.utils.AppOpenManager;
import com.bradaza.hydraclient.utils.PrefsStore;
import com.google.android.material.navigation.NavigationView;
import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared by every helper that moves time, so all of them act on the same paused queue.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void resetProcessState() {
        // A new l5 in the static sdk field drops any sign-in or connection left by an earlier
        // test, because static fields outlive a single test.
        ReflectionHelpers.setStaticField(l5.class, "sdk", new l5());
        // Clearing the set means no product is owned, which the remove-ads test relies on for its
        // unpaid steps.
        ReflectionHelpers.<Set<String>>getStaticField(c_2.class, "ownedProductIds").clear();
    }

    /** Resumed but not yet visible: nothing queued on the main looper has run. */
    private static ActivityController<MainActivity> resumed() {
        // Unlike setup, this stops before visible, so seenWhileStepping can run the queued work
        // task by task.
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
    }

    private MainActivity start() {
        // Running setup and then two more seconds lets the startup work finish before a test acts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(2);
        return activity;
    }

    private void advance(int seconds) {
        looper.idleFor(Duration.ofSeconds(seconds));
    }

    private static int imageRes(Activity activity, int id) {
        // Compares by the drawable resource id that Robolectric records for the ImageView, not by
        // pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the due tasks one at a time; answers whether the view was ever VISIBLE. */
    private boolean seenWhileStepping(View view) {
        boolean seen = false;
        // A view that turns VISIBLE and back to GONE inside the queued work would be missed by a
        // single idle. Checking after each task catches it.
        while (!looper.isIdle()) {
            looper.runOneTask();
            seen |= view.getVisibility() == View.VISIBLE;
        }
        return seen;
    }

    private boolean signedIn() {
        // A one-element array, so the anonymous callback can write the answer.
        boolean[] answer = new boolean[1];
        l5.c().b().c(new b_2<Boolean>() {
            public void a(o e) { }
            public void b(Boolean yes) { answer[0] = yes; }
        });
        // Idles the looper in case the answer is delivered through it, so the callback has run
        // before answer[0] is read.
        looper.idle();
        return answer[0];
    }

    private static Intent assertStartedForResult(Activity from, Class<?> to) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(to.getName(), next.intent.getComponent().getClassName());
        // Both pickers must use request code 2.
        assertEquals(2, next.requestCode);
        return next.intent;
    }

    // The first start signs in behind progressBarLogin; the stored country shows.
    @Test
    public void firstStartSignsInWithProgressAndShowsStoredCountry() {
        MainActivity activity = resumed().get();
        View progress = activity.findViewById(R.id.progressBarLogin);
        // Progress must be VISIBLE after some task during sign-in, and GONE once the queue is
        // empty.
        assertTrue(seenWhileStepping(progress));
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(signedIn());
        // Netherlands is the stored country before any pick, matching the default code nl checked
        // in cancelledPickChangesNothing.
        assertEquals("Netherlands", text(activity, R.id.country_name));
        assertEquals(R.drawable.flag_netherlands, imageRes(activity, R.id.country_flag));
    }

    // An already signed-in client is not signed in again.
    @Test
    public void signedInClientShowsNoProgress() {
        // Marks the client as signed in before the activity exists, so checkRemoveAdsState answers
        // true and no sign-in with progress starts.
        ReflectionHelpers.setField(l5.c().b(), "signedIn", true);
        MainActivity activity = resumed().get();
        assertFalse(seenWhileStepping(activity.findViewById(R.id.progressBarLogin)));
    }

    // Connect (spinner, then connected_btn_on, stored country); pressed again, disconnect.
    @Test
    public void connectionButtonConnectsThenDisconnects() {
        MainActivity activity = start();
        View button = activity.findViewById(R.id.connectionBtn);
        View spinner = activity.findViewById(R.id.spin_kit_layout);
        assertEquals(R.drawable.connected_btn_off, imageRes(activity, R.id.connectionBtn));

        // The first click connects. The spinner is visible only for part of the queued work, so it
        // is caught by stepping rather than idling.
        button.performClick();
        assertTrue(seenWhileStepping(spinner));
        // One more second lets the connection finish and the button show connected_btn_on.
        advance(1);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.connected_btn_on, imageRes(activity, R.id.connectionBtn));
        assertEquals(PrefsStore.getCountryCode(activity), l5.c().getCountry());

        // A second click while connected disconnects, after which getCountry is null again.
        button.performClick();
        advance(1);
        assertEquals(R.drawable.connected_btn_off, imageRes(activity, R.id.connectionBtn));
        assertNull(l5.c().getCountry());
    }

    // Resumed while connected, the poll shows connected_btn_on.
    @Test
    public void screenResumedWhileConnectedShowsOn() {
        start().findViewById(R.id.connectionBtn).performClick();
        advance(1);
        // A second activity started after the connect must show connected_btn_on from its own
        // poll, because the connection lives in the static l5 state and not in the first activity.
        assertEquals(R.drawable.connected_btn_on, imageRes(start(), R.id.connectionBtn));
    }

    // Both pickers open VIP_Servers for result 2; the pick is stored, shown, connected.
    @Test
    public void pickedServerIsStoredShownAndConnected() {
        MainActivity activity = start();
        activity.findViewById(R.id.fastServerBtn).performClick();
        assertStartedForResult(activity, VIP_Servers.class);
        activity.findViewById(R.id.top_country).performClick();
        // Only the second intent is kept, and it is the one the result is delivered to.
        Intent vip = assertStartedForResult(activity, VIP_Servers.class);

        // The result carries the keys countryName, countryCode and countryFlag. The flag is a
        // drawable resource id.
        Intent data = new Intent().putExtra("countryName", "Germany")
                .putExtra("countryCode", "de").putExtra("countryFlag", R.drawable.flag_germany);
        shadowOf(activity).receiveResult(vip, Activity.RESULT_OK, data);
        // Two seconds let the pick be stored and shown, and the connection to de complete.
        advance(2);
        assertEquals("de", PrefsStore.getCountryCode(activity));
        assertEquals("Germany", PrefsStore.getCountryName(activity));
        assertEquals(R.drawable.flag_germany, PrefsStore.getCountryFlag(activity));
        assertEquals("Germany", text(activity, R.id.country_name));
        assertEquals(R.drawable.flag_germany, imageRes(activity, R.id.country_flag));
        assertEquals("de", l5.c().getCountry());
    }

    // A cancelled pick changes nothing and does not connect.
    @Test
    public void cancelledPickChangesNothing() {
        MainActivity activity = start();
        activity.findViewById(R.id.top_country).performClick();
        Intent vip = assertStartedForResult(activity, VIP_Servers.class);
        // RESULT_CANCELED with null data must leave the stored code at nl and start no connection,
        // so getCountry stays null.
        shadowOf(activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        advance(2);
        assertEquals("nl", PrefsStore.getCountryCode(activity));
        assertNull(l5.c().getCountry());
    }

    // Refresh button and both dismissal listeners open LoadingActivity and finish.
    @Test
    public void refreshOpensLoadingAndFinishes() {
        // Each way runs on a fresh activity, because each way finishes the activity it acts on.
        for (int way = 0; way < 3; way++) {
            MainActivity activity = start();
            if (way == 0) {
                activity.findViewById(R.id.refreshServerBtn).performClick();
            } else if (way == 1) {
                // The dismissal listeners are built directly and fired by hand, with no real ad
                // loaded.
                new AdClosedListener(activity).onAdClosed();
            } else {
                new InterstitialDismissListener(activity).onInterstitialDismissed(null);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    // Remove ads: not ready, ready but unpaid, then an owned remove_ads200 switches ads off.
    @Test
    public void removeAdsFollowsBillingState() {
        // The first click comes before any queued work has run.
        MainActivity activity = resumed().get();
        View button = activity.findViewById(R.id.removeAds);
        button.performClick();
        assertEquals("Unable to initiate purchase", ShadowToast.getTextOfLatestToast());

        // Two seconds pass before the next click. With nothing owned yet, the purchase cannot be
        // processed.
        advance(2);
        button.performClick();
        advance(1);
        assertEquals("Unable to process billing", ShadowToast.getTextOfLatestToast());
        // The same call is made before and after remove_ads200 is marked owned. Only the owned
        // case must turn getRemoveAds false, the stored value for ads removed, and show the thanks
        // toast.
        activity.l("remove_ads200", null);
        assertTrue(PrefsStore.getRemoveAds(activity));

        c_2.markOwnedForTest("remove_ads200");
        activity.l("remove_ads200", null);
        assertFalse(PrefsStore.getRemoveAds(activity));
        assertEquals("Thanks for your Purchased!", ShadowToast.getTextOfLatestToast());
    }

    // The drawer button opens the drawer; each item starts its intent and closes the drawer.
    @Test
    public void drawerItemsStartTheirIntentsAndCloseTheDrawer() {
        MainActivity activity = start();
        // The Play Store base that the more-apps and rate items both build on.
        String store = "https://play.google.com/store/apps/";
        assertView(store + "developer?id=Sample+Developer", pick(activity, R.id.nav_moreapps));
        assertView(activity.getString(R.string.privacy_url), pick(activity, R.id.nav_privacyplicy));
        assertView(store + "details?id=" + activity.getPackageName(), pick(activity, R.id.nav_rate));
        // Share is wrapped in a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent chooser = pick(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The intent pick returns is ignored here. nav_vip is checked through its request for a
        // result.
        pick(activity, R.id.nav_vip);
        assertStartedForResult(activity, VIP_Servers.class);
        // nav_refresh comes last because it finishes the activity, so no item could be picked
        // after it.
        assertEquals(LoadingActivity.class.getName(), pick(activity, R.id.nav_refresh).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void assertView(String url, Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /** Opens the drawer by its button, picks the item; answers the intent started. */
    private Intent pick(MainActivity activity, int id) {
        DrawerLayout drawer = openDrawer(activity);
        // performIdentifierAction runs the item's selection as a tap would. It returns true only
        // when an item with that id handled it.
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0));
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    private DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.drawerbutton).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        return drawer;
    }

    /** Lets the animation's time pass, then draws so DrawerLayout.computeScroll settles. */
    private void settle(Activity activity) {
        advance(2);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        int exactly = View.MeasureSpec.EXACTLY;
        // Three rounds of measure, layout, draw and idle at a fixed 480 by 800 size, since a draw
        // can post more work that only the next idle runs.
        for (int n = 0; n < 3; n++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
            decor.layout(0, 0, 480, 800);
            decor.draw(new Canvas(bitmap));
            looper.idle();
        }
    }

    // Back closes an open drawer, else shows the exit dialog: No dismisses it, Yes goes home.
    @Test
    public void backClosesDrawerThenAsksToExit() {
        MainActivity activity = start();
        DrawerLayout drawer = openDrawer(activity);
        // With the drawer open, back only closes it, and no dialog appears.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer closed, back shows the exit dialog. No dismisses it and starts nothing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id._no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Yes dismisses the dialog and starts the home screen intent.
        dialog.findViewById(R.id._yes).performClick();
        assertFalse(dialog.isShowing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    // On the process ON_START, with no ad loaded, the app-open manager requests one.
    @Test
    public void appOpenManagerRequestsAdOnProcessStart() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Resets the owner's counters and sent flags so the process counts as stopped. The next
        // activity start then sends ON_START again, even if an earlier test already did.
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // Re-runs the initializer so the owner attaches to this test's application, as happens at
        // process start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.supervpnproxymaster.highspeedvpnserver.free.lifecycle-process");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        AppOpenManager manager = ReflectionHelpers.getField(controller.get(), "appOpenManager");
        assertNull(ReflectionHelpers.getField(manager, "loadCallback")); // not started yet
        // Starting the activity is what triggers ON_START, so loadCallback is set only after this
        // call.
        controller.start();
        assertNotNull(ReflectionHelpers.getField(manager, "loadCallback"));
        // The request has been made, but nothing has loaded, so no ad is available yet.
        assertFalse(manager.isAdAvailable());
    }

    // Below Android Q, the manager still learns the activity that it shows the ad on.
    @Test
    public void appOpenManagerTracksActivityBelowQ() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is P only while create runs, so code that checks the level while the manager is
        // built takes its pre-Q path. The finally block restores the real level even if create
        // throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            controller.create();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        controller.start().resume();
        AppOpenManager manager = ReflectionHelpers.getField(controller.get(), "appOpenManager");
        // assertSame requires the manager to hold this very activity after resume.
        assertSame(controller.get(), ReflectionHelpers.getField(manager, "currentActivity"));
    }
}
