package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFillableAd;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's reward video: it fills from {@link ATSDK#fills} and plays
 * a shown ad through its listener (start, click, end and reward unless skipped, close).
 */
public class ATRewardVideoAd extends ATFillableAd {
    private ATRewardVideoListener listener;
    public Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * The extras are only stored here; the real SDK hands them to the network adapters at load, as
     * with the user id.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    public void show(Activity activity) {
        final ATAdInfo info = take();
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
