package com.anchorfree.sdk;

import android.os.Handler;
import android.os.Looper;

import b.a.i.j.b_2;
import b.a.i.m.o;

import com.anchorfree.vpnsdk.vpnservice.VPNState;

/**
 * Stand-in for the VPN SDK's entry point (no VPN service or backend is reachable here): a plain,
 * process-wide model of the VPN service. It keeps whether this client is signed in, the
 * connection state and the country it is connected to, and answers every callback on a later turn
 * of the main looper, as the real service does.
 */
public class l5 {
    private static l5 sdk = new l5();

    private final Backend backend = new Backend();
    private VPNState state = VPNState.IDLE;
    private String country;

    /** The SDK. */
    public static l5 c() {
        return sdk;
    }

    /** Answers the current connection state. */
    public static void g(b_2<VPNState> callback) {
        VPNState now = sdk.state;
        post(() -> callback.b(now));
    }

    /** The backend that signs this client in. */
    public Backend b() {
        return backend;
    }

    /** CONNECTING_VPN at once, CONNECTED on a later turn of the main looper; fails before sign-in. */
    public void connect(String countryCode, b_2<Boolean> callback) {
        if (!backend.signedIn) {
            post(() -> callback.a(new o("Not signed in to the VPN service")));
            return;
        }
        state = VPNState.CONNECTING_VPN;
        country = countryCode;
        post(() -> {
            if (state == VPNState.CONNECTING_VPN) {
                state = VPNState.CONNECTED;
            }
            callback.b(state == VPNState.CONNECTED);
        });
    }

    public void disconnect(b_2<Boolean> callback) {
        state = VPNState.IDLE;
        country = null;
        post(() -> callback.b(true));
    }

    /** The country connected to (or being connected to), or null when idle. */
    public String getCountry() {
        return country;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Backend {
        private boolean signedIn;

        /** Answers whether this client is signed in. */
        public void c(b_2<Boolean> callback) {
            boolean now = signedIn;
            post(() -> callback.b(now));
        }

        public void signIn(b_2<Boolean> callback) {
            post(() -> {
                signedIn = true;
                callback.b(true);
            });
        }
    }
}
