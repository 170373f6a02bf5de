package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad network SDK (an ad service, not rebuilt here). No request fills
 * unless a test sets {@link #fill}; callbacks are posted to the main looper.
 */
public class KsAdSDK {
    public static boolean fill;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
