// Stand-in for the AdMob reward, because no ad server is reachable here: no reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
