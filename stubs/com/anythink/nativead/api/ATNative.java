package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's native loader: a request fills from {@link ATSDK#fills},
 * and the loaded ad is handed out once.
 */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;
    public Map<String, Object> localExtra;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Only stored here; the real SDK passes these extras to the networks when it loads.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        final ATAdInfo fill = ATSDK.request(placementId);
        ATSDK.post(() -> {
            if (fill == null) {
                listener.onNativeAdLoadFail(ATSDK.noFill(placementId));
            } else {
                nativeAd = new NativeAd(fill);
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
