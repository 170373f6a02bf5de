/*
 * Wraps three separate reward-video SDKs behind the CustomRewardVideoAdapter contract and picks
 * one for each load from the server-supplied ad_type: 1 uses TTAdSdk, 2 uses RewardVideoAD, 3 uses
 * KsAdSDK. loadCustomNetworkAd stores the slot id and ad type in fields, then calls the matching
 * load method. That method's asynchronous callbacks store the ad object, set isRewardLoaded and
 * report data and cache loaded to mLoadListener. isAdReady, show and destory dispatch on the same
 * adType field, so a load must come first. Playback events go to mImpressionListener, and closing
 * an ad on any path clears its stored object.
 */
package com.talbetec.mz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * At most one ad object per SDK is held, and all three share isRewardLoaded, so the flag only has
 * meaning for whichever path adType currently names.
 */
public class RewardChangeInterAdapter extends CustomRewardVideoAdapter {
    private final String TAG = "topon";

    private RewardVideoAD rewardVideoAD;//广点通
    private TTRewardVideoAd mttRewardVideoAd;//穿山甲
    private KsRewardVideoAd mRewardVideoAd;//快手

    /**
     * Slot id from the last load with a known ad_type; it is returned as the placement id and, for
     * ad type 3, must parse as a long. It stays "" before any such load.
     */
    private String rewardAdID = "";
    /**
     * Set by a path's load or cache callback and cleared on load and some play errors; isAdReady
     * also rewrites it from the presence of the current ad object.
     */
    private boolean isRewardLoaded = false;
    /**
     * 0 until the first load; any value other than 1 to 3 matches no case in show, destory or
     * isAdReady.
     */
    private int adType = 0;

    /**
     * 激励插屏
     * @param activity 拉起广告的页面
     */
    @Override
    public void show(Activity activity) {
        Log.i(TAG,"RewardChangeInterAdapter:show");
        // A null ad, whether never loaded, failed or already closed, is reported as play failure
        // code 10000 instead of being shown. An unknown type does nothing and reports nothing.
        switch (adType){
            case 1: // 穿山甲
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                } else {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed("10000", "csj ad is null");
                    }
                }
                break;
            case 2: // 广点通
                if (rewardVideoAD != null) {// 调用广告展示
                    rewardVideoAD.showAD(activity);
                } else {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed("10000", "gdt ad is null");
                    }
                }
                break;
            case 3: // 快手
                if (mRewardVideoAd != null) {
                    // Portrait playback, with the thirty-second skip option turned off.
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .showLandscape(false)
                            .skipThirtySecond(false)
                            .build();
                    mRewardVideoAd.showRewardVideoAd(activity, config);
                } else {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed("10000", "ks ad is null");
                    }
                }
        }
    }

    /**
     * 聚合后台提供的数据
     * @param context 上下文
     * @param serverExtra 含 slot_id、ad_type、ad_price
     * @param localExtra 未使用
     */
    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // All three keys must be present; if only ad_type or ad_price is missing, the same
        // "slot_id is empty!" error is still reported. A key mapped to null would throw at
        // toString.
        if (serverExtra.containsKey("slot_id") && serverExtra.containsKey("ad_type") && serverExtra.containsKey("ad_price")){
            String id = serverExtra.get("slot_id").toString();
            // Stored before the type is validated, so an unknown value such as 4 still replaces
            // adType. parseInt throws on a non-integer string such as "1.0".
            adType = Integer.parseInt(serverExtra.get("ad_type").toString());
            // The price is parsed only to be logged, and may be a decimal. A non-numeric value
            // still throws and aborts the load.
            double price = Double.parseDouble(serverExtra.get("ad_price").toString());
            Log.i(TAG,"slot_id="+id+", ad_price="+price);
            switch (adType){
                case 1: // 穿山甲
                    // rewardAdID changes only for a known type; the default branch keeps the
                    // previous slot id.
                    rewardAdID = id;
                    csjRewardLoad(context);
                    break;
                case 2: // 广点通
                    rewardAdID = id;
                    gdtRewardLoad(context);
                    break;
                case 3: // 快手
                    rewardAdID = id;
                    ksRewardLoad();
                    break;
                default:
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "ad_type is unknown!");
                    }
            }
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("","slot_id is empty!");
            }
        }
    }

    /**
     * 快手激励视频
     */
    private void ksRewardLoad() {
        // Cleared before the request, so a show made while the load is pending reports a failure
        // instead of replaying the previous Ks ad.
        mRewardVideoAd = null;
        // With slot_id present, this branch is reached only when its string form is empty.
        if (TextUtils.isEmpty(rewardAdID)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "kuaishou app_id or position_id is empty.");
            }
            return;
        }
        // The slot id must be numeric; a value such as "abc" throws NumberFormatException here and
        // never reaches onError.
        long posId = Long.parseLong(rewardAdID);
        // Asks for a single ad; the success callback uses only the first list element.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener(){
            @Override
            public void onError(int i, String s) {
                // Clearing both the ad and the flag makes isAdReady return false after a failed
                // load.
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(i+"", s);
                }
                mRewardVideoAd = null;
                isRewardLoaded = false;
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // This path reports data loaded and cache loaded together in one callback. A null
                // or empty list becomes error 40004.
                if (list != null && list.size() > 0) {
                    Log.i(TAG,"ks RewardVideoAD:onADLoad");
                    mRewardVideoAd = list.get(0);
                    isRewardLoaded = true;
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                    // The listener is attached to each newly loaded ad. mImpressionListener is
                    // checked for null each time an event arrives, not when the listener is
                    // attached.
                    mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener(){
                        @Override
                        public void onAdClicked() {
                            Log.i(TAG,"ks RewardVideoAD:onADClick");
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdPlayClicked();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdClosed();
                            }
                            // Each loaded ad is shown once, as on the other two paths.
                            mRewardVideoAd = null;
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdPlayFailed(i+"",i1+"");
                            }
                            // Unlike onPageDismiss, a play error also clears isRewardLoaded.
                            mRewardVideoAd = null;
                            isRewardLoaded = false;
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            Log.i(TAG,"ks onVideoPlayEnd");
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdPlayEnd();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            Log.i(TAG,"ks onVideoPlayStart");
                            if (mImpressionListener != null) {
                                mImpressionListener.onRewardedVideoAdPlayStart();
                            }
                        }

                        @Override
                        public void onRewardVerify() {
                            Log.i(TAG,"ks onRewardVerify");
                            if (mImpressionListener != null) {
                                mImpressionListener.onReward();
                            }
                        }
                    });
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("40004", "ks video is null");
                    }
                }
            }
        });
    }

    /**
     * 广点通激励视频
     */
    private void gdtRewardLoad(Context context)  {
        // Each load replaces any earlier RewardVideoAD object. Success is split across two
        // callbacks: onADLoad reports data, and onVideoCached reports the cache and sets
        // isRewardLoaded.
        rewardVideoAD = new RewardVideoAD(context, rewardAdID, new RewardVideoADListener() {
            @Override
            public void onADClick() {
                Log.i(TAG,"gdt RewardVideoAD:onADClick");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onADClose() {
                Log.i(TAG,"gdt RewardVideoAD:onADClose");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
                // Each ad is shown once; later shows report a failure until a new load.
                rewardVideoAD = null;
            }

            @Override
            public void onADExpose() {
                Log.i(TAG,"gdt RewardVideoAD:onADExpose");
            }

            @Override
            public void onADLoad() {
                Log.i(TAG,"gdt RewardVideoAD:onADLoad");
                // Reports data only; isRewardLoaded stays false until onVideoCached, so isAdReady
                // is false in between.
                mLoadListener.onAdDataLoaded();
            }

            @Override
            public void onADShow() {
                Log.i(TAG,"gdt RewardVideoAD:onADShow");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onError(AdError adError) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(adError.getErrorCode()+"", adError.getErrorMsg());
                }
                rewardVideoAD = null;
                isRewardLoaded = false;
            }

            @Override
            public void onReward() {
                Log.i(TAG,"gdt RewardVideoAD:onReward");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG,"gdt RewardVideoAD:onVideoCached");
                // This path sets the flag only here, so readiness waits for the cached video.
                isRewardLoaded = true;
                mLoadListener.onAdCacheLoaded();
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG,"gdt RewardVideoAD:onVideoComplete");
            }
        },true);
        rewardVideoAD.loadAD(); // 加载广告
    }

    /**
     * 穿山甲激励视频
     * @param context 上下文
     */
    private void csjRewardLoad(Context context) {
        Log.i(TAG,"csj loadRewardVideo");
        TTAdManager ttManager = TTAdSdk.getAdManager();
        int auto_w = context.getResources().getDisplayMetrics().widthPixels;//should be screen width(in pixels)
        int auto_h = context.getResources().getDisplayMetrics().heightPixels;//should be screen height(in pixels)
        TTAdNative ttAdNative = ttManager.createAdNative(context);
        // The slot id is passed both as the code id and as the media extra; mUserId comes from the
        // base adapter.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardAdID)
                .setSupportDeepLink(true)//是否支持DeepLink
                .setUserID(mUserId)//用户id
                .setMediaExtra(rewardAdID) //附加参数
                .setImageAcceptedSize(auto_w, auto_h)
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size
                .setRewardName("\u91d1\u5e01") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setOrientation(2) //期望视频的播放方向
                .build();
        TTAdNative.RewardVideoAdListener mRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "loadRewardVideo:error=" + message + ", id=" + rewardAdID);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + code, message);
                }
                mttRewardVideoAd = null;
                isRewardLoaded = false;
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "loadAd:RewardVideo Load End");
                // Unlike the RewardVideoAD path, the flag is set on data load, before
                // onRewardVideoCached, so isAdReady can return true before the video is cached.
                mttRewardVideoAd = ad;
                isRewardLoaded = true;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onAdShow");
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onAdVideoBarClick");
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onAdClose");
                        mImpressionListener.onRewardedVideoAdClosed();
                        mttRewardVideoAd = null;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onVideoError");
                        // Reports fixed code 101 but keeps the stored ad and the flag, so
                        // isAdReady can still return true afterwards.
                        mImpressionListener.onRewardedVideoAdPlayFailed("101", "error");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onRewardVerify");
                        // The reward is forwarded only when the first argument is true.
                        if (b) {
                            mImpressionListener.onReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "loadRewardVideo:onRewardVideoAdLoad:onSkippedVideo");
                    }
                });

                // Reported only after the interaction listener has been attached.
                mLoadListener.onAdDataLoaded();
            }
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "loadAd:RewardVideo Cached");
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        };
        ttAdNative.loadRewardVideoAd(adSlot, mRewardVideoAdListener);
    }

    @Override
    public void destory() {
        Log.i(TAG,"destory");
        // Only the reference for the current adType is dropped; nothing is released in an SDK, and
        // ads stored under the other types are kept.
        switch (adType){
            case 1: // 穿山甲
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd = null;
                }
                break;
            case 2: // 广点通
                if (rewardVideoAD != null) {
                    rewardVideoAD = null;
                }
                break;
            case 3: // 快手
                if (mRewardVideoAd != null) {
                    mRewardVideoAd = null;
                }
                break;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        Log.i(TAG,"getNetworkPlacementId id="+rewardAdID);
        return rewardAdID;
    }

    @Override
    public String getNetworkSDKVersion() {
        // The fixed version string is returned whatever SDK versions are loaded.
        Log.i(TAG,"getNetworkSDKVersion version=1.0.1000");
        return "1.0.1000";
    }

    @Override
    public String getNetworkName() {
        Log.i(TAG,"getNetworkName name=testRewardChangeInter");
        return "testRewardChangeInter";
    }

    @Override
    public boolean isAdReady() {
        // Reduces the flag to "flag was set and the ad still exists" for the current type. For
        // example, after onADClose sets rewardVideoAD to null the flag becomes false, even though
        // no load error occurred.
        switch (adType){
            case 1: // 穿山甲
                if (mttRewardVideoAd != null && isRewardLoaded) {
                    isRewardLoaded = true;
                } else {
                    isRewardLoaded = false;
                }
                break;
            case 2: // 广点通
                if (rewardVideoAD != null && isRewardLoaded) {
                    isRewardLoaded = true;
                } else {
                    isRewardLoaded = false;
                }
                break;
            case 3: // 快手
                if (mRewardVideoAd != null && isRewardLoaded) {
                    isRewardLoaded = true;
                } else {
                    isRewardLoaded = false;
                }
                break;
        }
        return isRewardLoaded;
    }
}
