package com.anythink.rewardvideo.unitgroup.api;

/**
 * Stand-in for the ad mediation SDK's show callbacks of a custom reward video adapter.
 */
public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(String code, String message);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    void onReward();
}
