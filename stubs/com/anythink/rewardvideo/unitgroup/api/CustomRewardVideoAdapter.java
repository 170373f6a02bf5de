package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.CustomLoadListener;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's base of a custom reward video adapter. The SDK hands the
 * adapter its listeners, and the user id from the local extras, through internalLoad and
 * internalShow.
 */
public abstract class CustomRewardVideoAdapter {
    protected CustomLoadListener mLoadListener;
    protected CustomRewardedVideoEventListener mImpressionListener;
    protected String mUserId = "";

    public final void internalLoad(Context context, Map<String, Object> serverExtra,
                                   Map<String, Object> localExtra, CustomLoadListener listener) {
        mLoadListener = listener;
        if (localExtra.containsKey("user_id")) {
            mUserId = localExtra.get("user_id").toString();
        }
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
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
