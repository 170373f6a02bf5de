package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's banner view: a load fills from {@link ATSDK#fills} and
 * reports through its listener.
 */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String unitId;
    public Map<String, Object> localExtra;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        final ATAdInfo fill = ATSDK.request(unitId);
        ATSDK.post(() -> {
            if (fill == null) {
                listener.onBannerFailed(ATSDK.noFill(unitId));
            } else {
                listener.onBannerLoaded();
            }
        });
    }

    public void destroy() {
    }
}
