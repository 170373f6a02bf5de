package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's banner view: a load fills from {@link ATSDK#fills} and
 * reports through its listener. A loaded banner reports its show each time it is made visible,
 * then its click when {@link ATSDK#clickOnShow} is set.
 */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private String unitId;
    private ATAdInfo loaded;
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
                loaded = fill;
                listener.onBannerLoaded();
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        final boolean shown = loaded != null && visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (shown) {
            final ATAdInfo info = loaded;
            final boolean click = ATSDK.clickOnShow;
            ATSDK.post(() -> {
                listener.onBannerShow(info);
                if (click) {
                    listener.onBannerClicked(info);
                }
            });
        }
    }

    public void destroy() {
    }
}
