/*
 * Checks PrefsStore against storage that starts empty in each test: the defaults returned, every
 * setter read back by its getter, and the lock list returned as a fresh copy on each read. The
 * last test checks how FileSizeFormatter picks a unit and a base.
 */
package com.bradaza.hydraclient.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.supervpnproxymaster.highspeedvpnserver.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsWhenNothingIsStored() {
        assertEquals(399, PrefsStore.getTotalCoins(context));
        assertTrue(PrefsStore.getRemoveAds(context));
        assertEquals("nl", PrefsStore.getCountryCode(context));
        assertEquals("Netherlands", PrefsStore.getCountryName(context));
        assertEquals(R.drawable.flag_netherlands, PrefsStore.getCountryFlag(context));
        assertTrue(PrefsStore.getBanner(context));
        assertFalse(PrefsStore.getBannerFacebook(context));
        assertTrue(PrefsStore.getMediumRect(context));
        assertFalse(PrefsStore.getMediumRectFacebook(context));
        // The default lock list has 28 entries: the first two true, meaning unlocked, and the
        // other 26 false.
        ArrayList<Boolean> locks = PrefsStore.getLockedServer(context);
        assertEquals(28, locks.size());
        assertEquals(Boolean.TRUE, locks.get(0));
        assertEquals(Boolean.TRUE, locks.get(1));
        assertEquals(26, Collections.frequency(locks, false));
    }

    @Test
    public void lockListRoundTripsAsANewList() {
        ArrayList<Boolean> locks = PrefsStore.getLockedServer(context);
        locks.set(7, true);
        PrefsStore.setLockedServer(context, locks);
        ArrayList<Boolean> read = PrefsStore.getLockedServer(context);
        assertEquals(locks, read);
        assertNotSame(read, PrefsStore.getLockedServer(context));
        read.set(9, true);
        assertFalse(PrefsStore.getLockedServer(context).get(9));
    }

    @Test
    public void otherValuesRoundTrip() {
        // Each value written differs from its default, so a getter that only returns its default
        // would fail the matching assertion.
        PrefsStore.setTotalCoins(context, 42);
        PrefsStore.setRemoveAds(context, false);
        PrefsStore.setCountryCode(context, "jp");
        PrefsStore.setCountryName(context, "Japan");
        PrefsStore.setCountryFlag(context, R.drawable.flag_germany);
        PrefsStore.setBanner(context, false);
        PrefsStore.setBannerFacebook(context, true);
        PrefsStore.setMediumRect(context, false);
        PrefsStore.setMediumRectFacebook(context, true);
        assertEquals(42, PrefsStore.getTotalCoins(context));
        assertFalse(PrefsStore.getRemoveAds(context));
        assertEquals("jp", PrefsStore.getCountryCode(context));
        assertEquals("Japan", PrefsStore.getCountryName(context));
        assertEquals(R.drawable.flag_germany, PrefsStore.getCountryFlag(context));
        assertFalse(PrefsStore.getBanner(context));
        assertTrue(PrefsStore.getBannerFacebook(context));
        assertFalse(PrefsStore.getMediumRect(context));
        assertTrue(PrefsStore.getMediumRectFacebook(context));
    }

    @Test
    public void formatBytesPicksUnitAndBase() {
        assertEquals("1023 B", FileSizeFormatter.formatBytes(1023, false));
        assertEquals("1.5 KiB", FileSizeFormatter.formatBytes(1536, false));
        assertEquals("1.5 kB", FileSizeFormatter.formatBytes(1500, true));
        assertEquals("1.5 MiB", FileSizeFormatter.formatBytes(1572864, false));
        assertEquals("2.5 MB", FileSizeFormatter.formatBytes(2_500_000, true));
    }
}
