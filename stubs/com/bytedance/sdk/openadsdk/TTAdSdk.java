package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ ad network SDK (an ad service, not rebuilt here). It keeps the config it
 * is started with. No request fills unless a test sets
 * {@link #fill}; a shown ad reports a click when a test sets {@link #click}, and a reward that
 * fails verification when a test sets {@link #refuseReward}. Callbacks are posted to the main
 * looper.
 */
public class TTAdSdk {
    public static boolean fill;
    public static boolean click;
    public static boolean refuseReward;
    public static TTAdConfig config;
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
