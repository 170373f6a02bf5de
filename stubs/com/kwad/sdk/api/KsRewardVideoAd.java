package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Kuaishou ad network's reward video: a show plays through its listener and
 * grants the reward.
 */
public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing and ignores the activity and config, posting start, optional click, end,
     * reward and dismiss at once; the real SDK plays the video first.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final boolean click = KsAdSDK.click;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoPlayStart();
            if (click) {
                listener.onAdClicked();
            }
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }
}
