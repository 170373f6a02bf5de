package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CSJ ad network's reward video: a show plays through its listener and grants
 * the reward named in the request, verified unless {@link TTAdSdk#refuseReward} is set.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean click = TTAdSdk.click;
        final boolean verified = !TTAdSdk.refuseReward;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            if (click) {
                listener.onAdVideoBarClick();
            }
            listener.onVideoComplete();
            listener.onRewardVerify(verified, slot.rewardAmount, slot.rewardName, 0, "");
            listener.onAdClose();
        });
    }
}
