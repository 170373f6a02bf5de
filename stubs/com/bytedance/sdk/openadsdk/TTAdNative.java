package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CSJ ad network's loader: with {@link TTAdSdk#fill} a request delivers its ad,
 * then the cached callback; without it, an error.
 */
public class TTAdNative {
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        // Fill is TTAdSdk.fill as read at call time, with no network request, while the real SDK
        // fetches the ad from its server.
        final boolean filled = TTAdSdk.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onError(20001, "no fill for " + slot.codeId);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final boolean filled = TTAdSdk.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onError(20001, "no fill for " + slot.codeId);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }
}
