package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad network SDK (an ad service, not rebuilt here). No request fills
 * unless a test sets {@link #fill}; a shown ad reports a click when a test sets {@link #click}.
 * Callbacks are posted to the main looper.
 */
public class KsAdSDK {
    public static boolean fill;
    public static boolean click;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
