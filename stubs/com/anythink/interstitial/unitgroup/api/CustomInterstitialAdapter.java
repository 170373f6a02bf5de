package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.CustomLoadListener;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's base of a custom interstitial adapter. The SDK hands the
 * adapter its listeners through internalLoad and internalShow.
 */
public abstract class CustomInterstitialAdapter {
    protected CustomLoadListener mLoadListener;
    protected CustomInterstitialEventListener mImpressListener;

    public final void internalLoad(Context context, Map<String, Object> serverExtra,
                                   Map<String, Object> localExtra, CustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public final void internalShow(Activity activity, CustomInterstitialEventListener listener) {
        mImpressListener = listener;
        show(activity);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void show(Activity activity);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean isAdReady();
}
