package com.anythink.interstitial.unitgroup.api;

/**
 * Stand-in for the ad mediation SDK's show callbacks of a custom interstitial adapter.
 */
public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(String code, String message);
}
