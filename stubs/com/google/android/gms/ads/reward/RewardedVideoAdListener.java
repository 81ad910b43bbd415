// Stand-in for the AdMob rewarded video listener, because no ad server is reachable here. Only
// onRewardedVideoAdFailedToLoad is ever called.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** The rewarded video loaded. */
    void I0();

    /** The rewarded video opened. */
    void D0();

    /** The rewarded video started playing. */
    void H();

    /** The rewarded video closed. */
    void z0();

    /** The user left the application from the rewarded video. */
    void C0();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
