package com.anythink.core.api;

/**
 * Stand-in for the ad mediation SDK's load callbacks that a custom adapter reports to.
 */
public interface CustomLoadListener {
    void onAdDataLoaded();

    void onAdCacheLoaded();

    void onAdLoadError(String code, String message);
}
