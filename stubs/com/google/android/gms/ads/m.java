// Stand-in for the AdMob load error, because no ad server is reachable here: every load ends in
// one of these.
package com.google.android.gms.ads;

public class m extends a_2 {

    public m(int code, String message) {
        super(code, message);
    }
}
