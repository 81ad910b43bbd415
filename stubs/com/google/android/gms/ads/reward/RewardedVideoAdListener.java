// Stand-in for the AdMob rewarded video listener, because no ad server is reachable here. Only
// onRewardedVideoAdFailedToLoad is ever called.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    /** The rewarded video loaded. */
    void onRewardedVideoAdLoaded();

    /** The rewarded video opened. */
    void onRewardedVideoAdOpened();

    /** The rewarded video started playing. */
    void onRewardedVideoStarted();

    /** The rewarded video closed. */
    void onRewardedVideoAdClosed();

    /** The user left the application from the rewarded video. */
    void onRewardedVideoAdLeftApplication();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
