package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad network's interstitial: with {@link GDTAdSdk#fill} a load receives the
 * ad and caches its video; a show plays through both listeners.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Fill comes from a static test flag read at call time, with no request; the real SDK fetches
     * the ad from its servers.
     */
    public void loadFullScreenAD() {
        final boolean filled = GDTAdSdk.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onNoAD(new AdError(5004, "no fill for " + posId));
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        final boolean click = GDTAdSdk.click;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            mediaListener.onVideoStart();
            if (click) {
                listener.onADClicked();
            }
            mediaListener.onVideoComplete();
            listener.onADClosed();
        });
    }

    /**
     * Empty in this stub, unlike the real SDK, where these dismiss the ad and release it.
     */
    public void close() {
    }

    public void destroy() {
    }
}
