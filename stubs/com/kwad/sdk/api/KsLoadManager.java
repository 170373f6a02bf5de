package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad network's loader: with {@link KsAdSDK#fill} a request delivers
 * as many ads as it asks for; without it, an error.
 */
public class KsLoadManager {
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        // Fill is read from a static test flag when the call is made, with no network request; the
        // real SDK fetches ads from its servers.
        final boolean filled = KsAdSDK.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onError(40003, "no fill for " + scene.posId);
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsFullScreenVideoAd());
            }
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        final boolean filled = KsAdSDK.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onError(40003, "no fill for " + scene.posId);
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsRewardVideoAd());
            }
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
