package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.CustomLoadListener;

import java.util.Map;

/**
 * Stand-in for the ad mediation SDK's base of a custom reward video adapter. The SDK hands the
 * adapter the user id from the local extras when it loads, and its show listener through
 * internalShow.
 */
public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;
    protected String mUserId = "";

    @Override
    public void internalLoad(Context context, Map<String, Object> serverExtra,
                             Map<String, Object> localExtra, CustomLoadListener listener) {
        if (localExtra.containsKey("user_id")) {
            mUserId = localExtra.get("user_id").toString();
        }
        super.internalLoad(context, serverExtra, localExtra, listener);
    }

    public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }

    public abstract void show(Activity activity);
}
