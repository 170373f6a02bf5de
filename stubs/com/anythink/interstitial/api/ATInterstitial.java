package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the ad mediation SDK's interstitial (also its full-screen format): it fills from
 * {@link ATSDK#fills} and plays a shown ad through its listener (show, video, click, close).
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo loaded;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATAdInfo fill = ATSDK.request(placementId);
        ATSDK.post(() -> {
            if (fill == null) {
                listener.onInterstitialAdLoadFail(ATSDK.noFill(placementId));
            } else {
                loaded = fill;
                listener.onInterstitialAdLoaded();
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
        ATSDK.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            if (click) {
                listener.onInterstitialAdClicked(info);
            }
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
