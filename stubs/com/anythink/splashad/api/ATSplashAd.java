package com.anythink.splashad.api;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the ad mediation SDK's splash ad: it loads on construction, and with a fill from
 * {@link ATSDK#fills} shows a view in the given container, then dismisses.
 */
public class ATSplashAd {
    public ATSplashAd(Activity activity, final FrameLayout container, final String placementId,
                      final ATSplashAdListener listener) {
        final ATAdInfo fill = ATSDK.request(placementId);
        final boolean click = ATSDK.clickOnShow;
        ATSDK.post(() -> {
            if (fill == null) {
                listener.onNoAdError(ATSDK.noFill(placementId));
                return;
            }
            listener.onAdLoaded();
            container.addView(new View(activity));
            listener.onAdShow(fill);
            listener.onAdTick(0);
            if (click) {
                listener.onAdClick(fill);
            }
            listener.onAdDismiss(fill);
        });
    }

    public void onDestory() {
    }
}
