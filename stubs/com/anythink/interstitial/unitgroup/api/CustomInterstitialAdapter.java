package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for the ad mediation SDK's base of a custom interstitial adapter. The SDK hands the
 * adapter its show listener through internalShow.
 */
public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    protected CustomInterstitialEventListener mImpressListener;

    public final void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }

    public abstract void show(Activity activity);
}
