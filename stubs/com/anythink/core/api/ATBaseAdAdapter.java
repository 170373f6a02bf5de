package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's base of a custom network adapter. The SDK hands the adapter
 * its load listener through internalLoad.
 */
public abstract class ATBaseAdAdapter {
    protected CustomLoadListener mLoadListener;

    public void internalLoad(Context context, Map<String, Object> serverExtra,
                             Map<String, Object> localExtra, CustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean isAdReady();
}
