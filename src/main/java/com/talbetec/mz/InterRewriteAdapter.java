/*
 * Works as a custom interstitial adapter that loads and shows a full-screen video from one of
 * three ad SDKs, chosen per load by server extras. loadCustomNetworkAd reads slot_id and ad_type
 * into fields and hands off to adcsjLoad (type 1), adgdtLoad (type 2) or adksLoad (type 3). Each
 * loader keeps its own ad object, reports load results to mLoadListener and forwards playback
 * events to mImpressListener from SDK callbacks. show, isAdReady and destory all branch on the
 * adType stored by the most recent load, so a load has to run before they do anything.
 */
package com.talbetec.mz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InterRewriteAdapter extends CustomInterstitialAdapter {
    private final String TAG = "zdy";
    /**
     * Slot id from the latest load. It stays empty until a load supplies one, so
     * getNetworkPlacementId returns an empty string before that.
     */
    private String fullScreenAdID = "";
    /**
     * Only the field matching adType is filled by a load. adksLoad clears its own field first,
     * while the other two keep whatever an earlier load left there.
     */
    private UnifiedInterstitialAD fullScreenAd;
    private TTFullScreenVideoAd mttFullVideoAd;
    private KsFullScreenVideoAd ksFullScreenVideoAd;
    /**
     * Load callbacks set this to true, and close, error and destory set it to false. isAdReady
     * then also requires the ad object for the current type to be present.
     */
    private boolean isFullVideoLoaded = false;
    /**
     * Stays 0 until the first load parses ad_type. With 0, show does nothing and isAdReady returns
     * the flag unchanged, which is false at start.
     */
    private int adType = 0;


    /**
     * Each case dereferences its stored ad object directly, so that object must be non-null.
     * Callers are expected to check isAdReady first. An adType outside 1 to 3 shows nothing.
     */
    @Override
    public void show(Activity activity) {
        Log.i(TAG, "RewardChangeInterAdapter:show");
        switch (adType) {
            case 1:
                mttFullVideoAd.showFullScreenVideoAd(activity);
                break;
            case 2:
                fullScreenAd.showFullScreenAD(activity);
                break;
            case 3:
                // A new play config is built on every show, with showLandscape and
                // skipThirtySecond both set to false.
                KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).skipThirtySecond(false).build();
                ksFullScreenVideoAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
                break;
        }

    }

    /**
     * When either key is missing, the same "slot_id is empty!" error is reported as for an empty
     * id.
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        if (serverExtra.containsKey("slot_id") && serverExtra.containsKey("ad_type")) {

            fullScreenAdID = serverExtra.get("slot_id").toString();
            // ad_type must be a decimal integer string, otherwise Integer.parseInt throws
            // NumberFormatException out of this method. adType is stored before the empty-id
            // check, so a rejected load still changes which branch show, isAdReady and destory
            // take.
            adType = Integer.parseInt(serverExtra.get("ad_type").toString());
            Log.i(TAG, "slot_id=" + fullScreenAdID);
            if (fullScreenAdID.equals("")) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "slot_id is empty!");
                }
                return;
            }
            // For an unknown ad_type no load starts and a load error is reported.
            switch (adType) {
                case 1:
                    adcsjLoad(context);
                    break;
                case 2:
                    adgdtLoad();
                    break;
                case 3:
                    adksLoad();
                    break;
                default:
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "ad_type is unknown!");
                    }
            }

            return;
        }
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError("", "slot_id is empty!");
        }
    }

    /**
     * 快手加载逻辑
     */
    private void adksLoad() {
        // Clearing the previous ad first keeps isAdReady false for type 3 until this load
        // succeeds.
        ksFullScreenVideoAd = null;
        if (TextUtils.isEmpty(fullScreenAdID)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "kuaishou app_id or position_id is empty.");
            }
        }
        // slot_id is also the numeric position id here. A non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        long positionIdLong = Long.parseLong(fullScreenAdID);
        // adNum(1) requests one ad, and only list.get(0) is kept below.
        KsScene scene = new KsScene.Builder(positionIdLong).adNum(1).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(i + "", s);
                }
                ksFullScreenVideoAd = null;
                isFullVideoLoaded = false;

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // A null or empty list is reported as a load error, and ksFullScreenVideoAd stays
                // null from the reset above.
                if (list != null && list.size() > 0) {
                    ksFullScreenVideoAd = list.get(0);
                    // The ad and flag are stored before the listener is notified, so isAdReady
                    // already returns true when the mediation layer reacts to onAdCacheLoaded.
                    isFullVideoLoaded = true;
                    mLoadListener.onAdDataLoaded();
                    mLoadListener.onAdCacheLoaded();
                    ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "fullScreenAd:onADClicked");
                            // Clicks go to MainActivity.nativeAndroid under "videoAdClick", the
                            // same event name adgdtLoad uses.
                            MainActivity.nativeAndroid.callExternalInterface("videoAdClick", "1");
                            mImpressListener.onInterstitialAdClicked();
                        }

                        @Override
                        public void onPageDismiss() {
                            // The ad object is kept after dismissal. The cleared flag alone makes
                            // isAdReady return false for type 3.
                            isFullVideoLoaded = false;
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoError(i + "", i1 + "");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoEnd();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            if (mImpressListener != null) {
                                mImpressListener.onInterstitialAdVideoStart();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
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
     * The ad is built against the activity from MainActivity.getInstance() rather than a passed
     * context. The media listener is attached before loadFullScreenAD starts the request.
     */
    private void adgdtLoad() {
        Log.i(TAG, "adgdtLoad");
        fullScreenAd = new UnifiedInterstitialAD(MainActivity.getInstance(), fullScreenAdID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i(TAG, "fullScreenAd:onADReceive");
                // Both load signals are sent on receive, but isFullVideoLoaded is raised only
                // later in onVideoCached. Between the two, isAdReady returns false for type 2.
                mLoadListener.onAdDataLoaded();
                mLoadListener.onAdCacheLoaded();
            }

            @Override
            public void onVideoCached() {
                //广告视频素材下载完毕
                Log.i(TAG, "loadFullScreenAd:onADReceive");
                isFullVideoLoaded = true;
                // Tells MainActivity's external interface under "FullScreenAdLoaded" once the
                // video material is cached.
                MainActivity.nativeAndroid.callExternalInterface("FullScreenAdLoaded", "");
            }

            @Override
            public void onNoAD(AdError adError) {
                // For example, error code 7 gives "onNoAD, error code: 7, error msg: ..." with the
                // SDK message appended. The ready flag is not touched here.
                String error = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                Log.e(TAG, "loadFullScreenAd:adError=" + error);
                mLoadListener.onAdLoadError(adError.getErrorCode() + "", error);
            }

            @Override
            public void onADOpened() {
                //广告打开
                Log.i(TAG, "fullScreenAd:onADOpened");
                mImpressListener.onInterstitialAdShow();
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "fullScreenAd:onADExposure");
                //广告展现时回调
            }

            @Override
            public void onADClicked() {
                //广告被点击
                Log.i(TAG, "fullScreenAd:onADClicked");
                MainActivity.nativeAndroid.callExternalInterface("videoAdClick", "1");
                mImpressListener.onInterstitialAdClicked();
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "fullScreenAd:onADLeftApplication");
                //广告点击后离开应用时回调
            }

            @Override
            public void onADClosed() {
                //广告被关闭
                Log.i(TAG, "fullScreenAd:onADClosed");
                // fullScreenAd stays assigned after close, but the cleared flag makes isAdReady
                // false for type 2.
                isFullVideoLoaded = false;
                mImpressListener.onInterstitialAdClose();
            }

        });
        fullScreenAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                Log.d(TAG, "onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                Log.d(TAG, "onVideoInit");
            }

            @Override
            public void onVideoReady(long l) {
                Log.d(TAG, "onVideoReady");
            }

            @Override
            public void onVideoStart() {
                Log.d(TAG, "onVideoStart");
                // Of the media callbacks, only video start and video error are forwarded to
                // mImpressListener. The rest only log.
                mImpressListener.onInterstitialAdVideoStart();
            }

            @Override
            public void onVideoPause() {
                Log.d(TAG, "onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                Log.d(TAG, "onVideoError");
                mImpressListener.onInterstitialAdVideoError(adError.getErrorCode() + "", adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {
                Log.d(TAG, "onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                Log.d(TAG, "onVideoPageClose");
            }
        });
        fullScreenAd.loadFullScreenAD();
    }

    /**
     * 穿山甲加载逻辑
     */
    private void adcsjLoad(final Context context) {
        Log.i(TAG, "adLoad");
        // TTAdManagerHolder.get relies on TTAdManagerHolder.init, which MyApplication.onCreate
        // calls at startup.
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // The context's screen size in pixels becomes the accepted image size for the slot.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullScreenAdID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(2)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String error) {
                Log.i(TAG, "adcsjLoad:onError error=" + error);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(i + "", error);
                    mttFullVideoAd = null;
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The interaction listener is attached before onAdDataLoaded is sent, so show,
                // click and close events after that reach mImpressListener.
                mttFullVideoAd = ttFullScreenVideoAd;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "loadFullScreenAd:onFullScreenVideoAdLoad:onAdShow");
                        if (mImpressListener != null)
                            mImpressListener.onInterstitialAdShow();
                        // Show and click also go to MainActivity.nativeAndroid, under
                        // "FullScreenShow" and "FullScreenClick". Type 1 uses these names instead
                        // of the "videoAdClick" used by types 2 and 3.
                        MainActivity.nativeAndroid.callExternalInterface("FullScreenShow", "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "loadFullScreenAd:onFullScreenVideoAdLoad:onAdVideoBarClick");
                        if (mImpressListener != null)
                            mImpressListener.onInterstitialAdClicked();
                        MainActivity.nativeAndroid.callExternalInterface("FullScreenClick", "");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "loadFullScreenAd:onFullScreenVideoAdLoad:onAdClose");
                        if (mImpressListener != null)
                            mImpressListener.onInterstitialAdClose();
                        isFullVideoLoaded = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "loadFullScreenAd:onFullScreenVideoAdLoad:onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "loadFullScreenAd:onFullScreenVideoAdLoad:onSkippedVideo");
                    }
                });
                // Type 1 splits the two load signals. Data-loaded and the ready flag come here,
                // while onAdCacheLoaded waits for onFullScreenVideoCached, so isAdReady can be
                // true before the cache signal.
                mLoadListener.onAdDataLoaded();
                isFullVideoLoaded = true;
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i(TAG, "loadFullScreenAd:onFullScreenVideoCached");
                mLoadListener.onAdCacheLoaded();
            }
        });
    }


    @Override
    public void destory() {
        Log.i(TAG, "destory");
        // Types 1 and 3 only drop their reference. Type 2 is closed and destroyed but fullScreenAd
        // stays assigned; the cleared flag makes isAdReady false for it.
        switch (adType) {
            case 1:
                if (mttFullVideoAd != null) {
                    mttFullVideoAd = null;
                }
                break;
            case 2:
                if (fullScreenAd != null) {
                    fullScreenAd.close();
                    fullScreenAd.destroy();
                }
                break;
            case 3:
                if (ksFullScreenVideoAd != null) {
                    ksFullScreenVideoAd = null;
                }
                break;
        }
        // The flag is cleared for every adType, including 0, so isAdReady returns false afterward
        // in all cases.
        isFullVideoLoaded = false;
    }

    @Override
    public String getNetworkPlacementId() {
        Log.i(TAG, "getNetworkPlacementId id=" + fullScreenAdID);
        return fullScreenAdID;
    }

    @Override
    public String getNetworkSDKVersion() {
        Log.i(TAG, "getNetworkSDKVersion version=" + "1.0.1000");
        return "3.3.0.0";
    }


    /**
     * Returns a fixed name that identifies this adapter to the mediation layer.
     */
    @Override
    public String getNetworkName() {
        Log.i(TAG, "getNetworkName name=" + "testRewardChangeInter");
        return "testRewardChangeInter";
    }


    @Override
    public boolean isAdReady() {
        // Readiness is recomputed from whether the ad object for the current adType is non-null
        // and the flag set by callbacks is still on. For any other adType the last flag value is
        // returned.
        switch (adType) {
            case 1:
                // The flag is overwritten with the result, so once it drops to false, only a later
                // load callback can raise it again.
                if (mttFullVideoAd != null && isFullVideoLoaded) {
                    isFullVideoLoaded = true;
                } else {
                    isFullVideoLoaded = false;
                }
                break;
            case 2:
                // Example: after onADClosed for type 2, fullScreenAd is still set but the flag is
                // false, so the result is false. The result is also false after onADReceive and
                // before onVideoCached.
                if (fullScreenAd != null && isFullVideoLoaded) {
                    isFullVideoLoaded = true;
                } else {
                    isFullVideoLoaded = false;
                }
                break;
            case 3:
                if (ksFullScreenVideoAd != null && isFullVideoLoaded) {
                    isFullVideoLoaded = true;
                } else {
                    isFullVideoLoaded = false;
                }
                break;
        }

        Log.i(TAG, "isAdReady=" + isFullVideoLoaded);
        return isFullVideoLoaded;
    }
}
