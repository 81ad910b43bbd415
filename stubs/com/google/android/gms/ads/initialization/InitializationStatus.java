// Stand-in for the AdMob initialization status, because no ad server is reachable here. It carries
// nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
