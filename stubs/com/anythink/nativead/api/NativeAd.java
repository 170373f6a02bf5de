package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

/**
 * Stand-in for the ad mediation SDK's loaded native ad: the app's renderer builds its view,
 * and prepare makes the given views report clicks.
 */
public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(ATAdInfo info) {
        this.info = info;
    }

    /** The ad's title, as the network's material would give it. */
    public String getTitle() {
        return "Ad " + info.getTopOnPlacementId();
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(adView.getContext(), info.getNetworkFirmId());
        renderer.renderAdView(view, this);
        adView.addView(view);
    }

    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams params) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> eventListener.onAdClicked(adView, info));
        }
    }

    public void destory() {
    }
}
