package com.bradaza.hydraclient.activity;

import android.os.Bundle;

import b.a.i.j.b_2;
import b.a.i.m.o;

import com.anchorfree.sdk.l5;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.bradaza.hydraclient.utils.AppOpenManager;
import com.bradaza.hydraclient.utils.PrefsStore;

/**
 * The main screen. It signs this client in to the VPN service, and connects to the stored country
 * or disconnects through the VPN SDK.
 */
public class MainActivity extends MainActivityBase {

    private AppOpenManager appOpenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager observes the process lifecycle, so it shows the app open ad on each return
        // to the foreground.
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Answers whether the VPN service has signed this client in.
     */
    @Override
    protected void checkRemoveAdsState(b_2<Boolean> callback) {
        // The callback is passed straight through, so any error it gets comes from the SDK
        // unchanged.
        l5.c().b().c(callback);
    }

    @Override
    protected void onAccessDenied() {
        // The progress shows until a callback runs, so both the failure and the success path must
        // hide it.
        showProgress();
        l5.c().b().signIn(new b_2<Boolean>() {
            @Override
            public void a(o vpnException) {
                hideProgress();
                showToast(vpnException.getMessage());
            }

            @Override
            public void b(Boolean signedIn) {
                hideProgress();
            }
        });
    }

    /**
     * Answers whether the VPN is connected.
     */
    @Override
    protected void checkPremiumStatus(b_2<Boolean> callback) {
        l5.g(new b_2<VPNState>() {
            @Override
            public void a(o vpnException) {
                // Errors reach the caller unchanged.
                callback.a(vpnException);
            }

            @Override
            public void b(VPNState state) {
                // Only CONNECTED counts; every other state, including one still connecting,
                // reports false.
                callback.b(state == VPNState.CONNECTED);
            }
        });
    }

    @Override
    protected void onPremiumConnect() {
        l5.c().disconnect(new b_2<Boolean>() {
            @Override
            public void a(o vpnException) {
                showToast(vpnException.getMessage());
            }

            @Override
            public void b(Boolean disconnected) {
                // Status updates stop only after the disconnect succeeds; on failure they keep
                // running and the message is shown.
                stopStatusUpdates();
            }
        });
    }

    @Override
    protected void onFreeConnect() {
        // The connection always uses the stored country code, not a code passed in.
        l5.c().connect(PrefsStore.getCountryCode(this), new b_2<Boolean>() {
            @Override
            public void a(o vpnException) {
                // On failure the state is refreshed again, since the refresh below ran before the
                // outcome was known.
                refreshVpnState();
                showToast(vpnException.getMessage());
            }

            @Override
            public void b(Boolean connected) {
                startStatusUpdates();
            }
        });
        // This runs as soon as the request is sent, before either callback.
        refreshVpnState();
    }
}
