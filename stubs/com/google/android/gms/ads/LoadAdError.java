// Stand-in for the AdMob load error, because no ad server is reachable here: every load ends in
// one of these.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
