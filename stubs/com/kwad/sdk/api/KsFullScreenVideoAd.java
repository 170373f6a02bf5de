package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Kuaishou ad network's full-screen video: a show plays through its listener.
 */
public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing and ignores the activity and config, posting start, optional click, end and
     * dismiss in one batch; the real SDK plays the video on screen first.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final boolean click = KsAdSDK.click;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoPlayStart();
            if (click) {
                listener.onAdClicked();
            }
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }
}
