package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CSJ ad network's full-screen video: a show plays through its listener.
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and never skips; the real SDK opens a player the user may skip.
     */
    public void showFullScreenVideoAd(Activity activity) {
        final boolean click = TTAdSdk.click;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            if (click) {
                listener.onAdVideoBarClick();
            }
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
