package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad network's reward video: with {@link GDTAdSdk#fill} a load delivers the
 * ad and caches its video; a show plays through the listener and grants the reward.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final boolean filled = GDTAdSdk.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onError(new AdError(5004, "no fill for " + posId));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        final boolean click = GDTAdSdk.click;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            if (click) {
                listener.onADClick();
            }
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
