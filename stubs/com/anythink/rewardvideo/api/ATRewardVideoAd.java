package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's reward video: it fills from {@link ATSDK#fills} and plays
 * a shown ad through its listener (start, click, end and reward unless skipped, close).
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo loaded;
    public Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATAdInfo fill = ATSDK.request(placementId);
        ATSDK.post(() -> {
            if (fill == null) {
                listener.onRewardedVideoAdFailed(ATSDK.noFill(placementId));
            } else {
                loaded = fill;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    public void show(Activity activity) {
        final ATAdInfo info = loaded;
        loaded = null;
        final boolean click = ATSDK.clickOnShow;
        final boolean skip = ATSDK.skipOnShow;
        ATSDK.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            if (click) {
                listener.onRewardedVideoAdPlayClicked(info);
            }
            if (!skip) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
