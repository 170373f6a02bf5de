/*
 * Turns ad SDK callbacks into named game events and keeps state for each format, so the game can
 * request, show and close ads by name. Each format is loaded by a private method that builds a
 * fresh SDK object, attaches a listener and starts the request. The public show methods check
 * readiness and, when nothing is ready, start or restart a load instead. Closing a reward,
 * interstitial or full-screen ad reloads that format from its listener, and the reward and
 * full-screen listeners share the click flag isTouch. Channel names and prices are derived from
 * the top ad's firm id, placement-id length and currency, and are also stored on
 * MainActivity.getInstance() for later reads.
 */
package com.talbetec.mz;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the AnyThink ad SDK for one activity: a reward video, an interstitial, a full-screen
 * interstitial, two banners and a native express ad. Results go to the game through
 * MainActivity.nativeAndroid.callExternalInterface as named events, some with semicolon-separated
 * payloads. Every load and dip2px reads newMainActivity, so setGameActivity or a show call must
 * set it first. While getIsFirstLoad is true, the formats load one after another: reward, express,
 * interstitial, main banner, banner. Each step starts the next one on both success and failure,
 * and the last step clears the flag.
 */
public class TopOnCollection {

    private static String TAG = "ywj";
    /**
     * Sent as user_id in the reward request's local extras, but only when getIsServer is true;
     * setUserId replaces it.
     */
    private String userId = "user123";
    private ATBannerView mBannerView;
    private ATBannerView mMainBannerView;
    private ATInterstitial mInterstitialAd;
    private ATInterstitial mFullScreenAd;
    private ATNativeAdView anyThinkNativeAdView;
    private ATNative atNatives;
    private NativeAd mNativeAd;
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * An empty value makes loadRewardAd fetch the next id from MainActivity before loading. Load
     * failures and the 10-second retry in showRewardAd also swap it for the next id.
     */
    private String rewardAdID = "";
    /**
     * Set by onReward and read in onRewardedVideoAdClosed to choose between a completed report and
     * videoClose. It is cleared after that report and on load or play failure.
     */
    private boolean isVideoComplete = false;
    /**
     * Time the last reward request was issued; showRewardAd compares against it to decide whether
     * a stalled load should be replaced.
     */
    private long adErrorTime = 0;
    private MainActivity newMainActivity;
    /**
     * Click flag shared by the reward and full-screen listeners. It is set on click, sent as 1 or
     * 0 at the end of the close payload, and then reset by each close handler.
     */
    private boolean isTouch = false;
    /**
     * Marks a reward load that failed during startup, so the last step of the startup chain
     * retries the reward.
     */
    private boolean rewardIsError = false;
    private long loadTime;

    public TopOnCollection() {

    }

    private String interAdID = "";
    /**
     * True while an interstitial request is in flight. showInterAd skips a second load() while it
     * is set, and both load callbacks clear it.
     */
    private boolean isInterLoad = false;
    private String bannerAdID = "";
    // The main banner height in dp.
    private float bannerHeight = 40;
    private boolean bannerIsMain = true;
    private String mainBannerAdID = "";
    private String expressAdID = "";
    private String fullScreenAdID = "";

    /**
     * Set by the game through setIsFromReward. When true, closing the full-screen ad reports
     * videoComplete with flag 1 instead of FullScreenClose.
     */
    private boolean isFromReward = false;
    /**
     * True while a full-screen request is in flight; showFullScreenAd skips a second load() while
     * it is set.
     */
    private boolean isFullLoad = false;

    /**
     * Keys for MainActivity's show counters. The reward close handler reads the count for gdt or
     * csj, adds one and writes it back.
     */
    private String CSJ_NUM = "csjNum";
    private String GDT_NUM = "gdtNum";

    /**
     * 激励广告
     */
    private void loadRewardAd() {
        // With no id, the next id from MainActivity is taken and the method restarts, so the code
        // below runs with whatever id that call returned.
        if (rewardAdID.equals("")){
            Log.i(TAG, "loadRewardAd:id is null");
            rewardAdID = MainActivity.getInstance().getNextAdId();
            loadRewardAd();
            return;
        }
        Log.i(TAG, "loadRewardAd:loadBegin");
        // A fresh SDK object replaces the previous one on every call, so the listener below is
        // tied to this request only.
        mRewardVideoAd = new ATRewardVideoAd(newMainActivity, rewardAdID);
        Map<String, Object> serverMap = new HashMap<>();
        serverMap.put("user_id", userId);
        serverMap.put("user_custom_data", "jumpover");
        // 此处为广告加载类型，false为客户端加载广告，true为服务端加载广告。
        if (newMainActivity.getIsServer()) {
            // The user id and custom data reach the SDK only in server mode; in client mode the
            // map is built but never passed.
            mRewardVideoAd.setLocalExtra(serverMap);
        }
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdLoaded");
                // The same event is sent from onRewardedVideoAdFailed, so it marks that a load
                // attempt finished, not that it succeeded.
                MainActivity.nativeAndroid.callExternalInterface("RewardVideoAdLoaded","");

                // During startup the elapsed time is reported as 0 and the chain moves on to the
                // express ad; the gap is measured only after startup.
                if (newMainActivity.getIsFirstLoad()){
                    Log.i(TAG, "first loadExpressAd");
                    MainActivity.nativeAndroid.callExternalInterface("RewardLoadedTime","0");

                    loadExpressAd();
                }else{
                    long loadLongTime = loadTime == 0 ? 0 : System.currentTimeMillis() - loadTime;
                    // Elapsed milliseconds are truncated to int and then divided down to whole
                    // seconds, e.g. 12,999 ms reports 12. The gap is measured from the previous
                    // successful load, because loadTime is only set in this callback; with none
                    // yet, 0 is reported.
                    int loadIntTime = (int) loadLongTime/1000;
                    MainActivity.nativeAndroid.callExternalInterface("RewardLoadedTime",String.valueOf(loadIntTime));

                }
                // Stamped after reporting, so the next successful load measures its gap from this
                // one.
                loadTime = System.currentTimeMillis();
                MainActivity.getInstance().setRewardErrorCount();
                // This first nextVideoPrice carries the type and price stored by the previous
                // load. The block below sends a second one with the new ad's values when top ad
                // info exists.
                MainActivity.nativeAndroid.callExternalInterface("nextVideoPrice",MainActivity.getInstance().getAdType() + ";" + MainActivity.getInstance().getAdRewardPrice());
                // showReward is sent once a reward has loaded while MainActivity reports its upper
                // limit reached.
                if (MainActivity.getInstance().getReachTheUpperLimit()){
                    MainActivity.nativeAndroid.callExternalInterface("showReward","");
                }

                // The top ad's info decides the channel and price stored on MainActivity; with no
                // top info, neither is updated.
                ATAdInfo topInfo = mRewardVideoAd.checkAdStatus().getATTopAdInfo();
                if (topInfo != null){
                    MainActivity.getInstance().setNewAdID(topInfo.getTopOnPlacementId());
                    //将美元转换成人民币
                    double price = topInfo.getEcpm();
                    // Only USD prices go through formatDoubleTOInt, which truncates to an int;
                    // other currencies keep the raw ecpm with its decimals. For example, 1.5 USD
                    // becomes 10, while 1.5 in another currency stays 1.5.
                    if (topInfo.getCurrency().equals("USD")){
                        price = formatDoubleTOInt(topInfo.getEcpm(),6.7);
                    }
                    // For firm id 100074 the placement-id length picks the channel: exactly 10
                    // characters maps to ks, more to gdt and fewer to csj. For example, an
                    // 11-character id gives gdt.
                    int number =  topInfo.getNetworkPlacementId().length();
                    String channel = "";
                    if (topInfo.getNetworkFirmId() == 8){
                        channel = "gdt";
                    }else if(topInfo.getNetworkFirmId() == 15){
                        channel = "csj";
                    }else if(topInfo.getNetworkFirmId() == 28){
                        channel = "ks";
                    }else if(topInfo.getNetworkFirmId() == 100074){
                        if (number >= 10){
                            if (number == 10){
                                channel = "ks";
                            }else{
                                channel = "gdt";
                            }

                        }else{
                            channel = "csj";
                        }
                    }else{
                        // Any other firm id is stored and sent as unKnow.
                        channel = "unKnow";
                    }

                    MainActivity.getInstance().setAdType(channel);
                    MainActivity.getInstance().setAdRewardPrice(price);
                    MainActivity.nativeAndroid.callExternalInterface("nextVideoPrice",channel + ";" + price);
                }

            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdFailed=" + errorCode.printStackTrace());
                isVideoComplete = false;
                MainActivity.nativeAndroid.callExternalInterface("RewardVideoAdLoaded","");
                // The failed id is replaced before any retry, so each failure moves on to the next
                // id from MainActivity; outside startup the retry starts at once.
                rewardAdID = MainActivity.getInstance().getNextAdId();
                if (newMainActivity.getIsFirstLoad()){
                    Log.i(TAG, "first loadExpressAd");
                    // Startup does not retry here. The flag defers the retry to the end of the
                    // chain in loadBannerAd.
                    rewardIsError = true;
                    loadExpressAd();
                }else {
                    loadRewardAd();
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayStart");
                Log.i("ywj","reward=" + entity.getNetworkPlacementId() + ", ecpm=" + entity.getEcpm());

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayFailed=" + errorCode.printStackTrace());
                isVideoComplete = false;
                // A play failure reuses the existing ad object and its listener when there is one;
                // a new request is built only when there is none.
                if (mRewardVideoAd != null){
                    mRewardVideoAd.load();
                }else {
                    loadRewardAd();
                }
                // No videoComplete is sent for a failed play; the game only receives videoClose.
                MainActivity.nativeAndroid.callExternalInterface("videoClose","");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed");
                //获取渠道ID
                int number =  entity.getNetworkPlacementId().length();
                // The raw ecpm is reported here, without the USD conversion applied at load time.
                double price = entity.getEcpm();
                String currency = entity.getCurrency();
                String precision = entity.getEcpmPrecision();
                // Captured before isTouch is reset at the end of this handler.
                int isClick = isTouch ? 1 : 0;
                // A completed view reports videoComplete as
                // channel;0;ecpm;currency;precision;click. For example, a clicked csj view with
                // ecpm 30.0 gives csj;0;30.0; followed by the currency, the precision and 1.
                if (isVideoComplete){
                    Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed videoComplete");
                    // The gdt and csj branches also add one to the matching show counter on
                    // MainActivity; the ks branches and the fallback leave the counters alone.
                    if (entity.getNetworkFirmId() == 8){
                        Log.i(TAG, "loadRewardAd:channel=GDT");
                        int gdtCount = MainActivity.getInstance().getADShowCount(GDT_NUM);
                        gdtCount = gdtCount + 1;
                        MainActivity.getInstance().updateAdTypeCount(GDT_NUM,gdtCount);
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                    }else if (entity.getNetworkFirmId() == 15){
                        Log.i(TAG, "loadRewardAd:channel=CSJ");
                        int csjCount = MainActivity.getInstance().getADShowCount(CSJ_NUM);
                        csjCount = csjCount + 1;
                        MainActivity.getInstance().updateAdTypeCount(CSJ_NUM,csjCount);
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","csj;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                    }else if(entity.getNetworkFirmId() == 100074){
                        Log.i(TAG, "loadRewardAd:channel=RewardChangeInter");
                        // Same length rule as at load time: 10 characters is ks, more is gdt and
                        // fewer is csj.
                        if(number >= 10){
                            if (number == 10){
                                MainActivity.nativeAndroid.callExternalInterface("videoComplete","ks;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                            }else{
                                int gdtCount = MainActivity.getInstance().getADShowCount(GDT_NUM);
                                gdtCount = gdtCount + 1;
                                MainActivity.getInstance().updateAdTypeCount(GDT_NUM,gdtCount);
                                MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                            }
                        }else{
                            int csjCount = MainActivity.getInstance().getADShowCount(CSJ_NUM);
                            csjCount = csjCount + 1;
                            MainActivity.getInstance().updateAdTypeCount(CSJ_NUM,csjCount);
                            MainActivity.nativeAndroid.callExternalInterface("videoComplete","csj;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                        }

                    }else if(entity.getNetworkFirmId() == 28){
                        Log.i(TAG, "loadRewardAd:channel=KS");
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","ks;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                    }else{
                        Log.i(TAG, "loadRewardAd:channel=unKnow");
                        // Unrecognised firm ids are reported as gdt, without touching any counter.
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                    }

                    isVideoComplete = false;
                }else{
                    // Without onReward, firm id 100074 still reports videoComplete: with flag 1
                    // for csj and gdt, and with 0 for a 10-character id. Every other firm gets a
                    // toast and videoClose.
                    if (entity.getNetworkFirmId() == 100074){
                        Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed for InterAd");
                        if(number < 10){
                            MainActivity.nativeAndroid.callExternalInterface("videoComplete","csj;1" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                        }else if(number == 10){
                            MainActivity.nativeAndroid.callExternalInterface("videoComplete","ks;0" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                        }else{
                            MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;1" + ";" + price + ";" + currency + ";" + precision + ";" + isClick);
                        }
                    } else {
                        Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed videoClose");
                        MainActivity.tToast.showLToast("未完成广告观看条件，不能获得奖励");
                        MainActivity.nativeAndroid.callExternalInterface("videoClose","");
                    }

                }

                // The close ends by resetting the click flag, recording the show time on the
                // activity and starting a fresh reward load, in that order.
                isTouch = false;
                newMainActivity.updateShowAdTime();

                loadRewardAd();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayClicked");
                isTouch = true;
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.i(TAG, "loadRewardAd:onReward adInfo=" + entity.toString());
                if (entity.getNetworkFirmId() == 8){
                    Log.i(TAG, "loadRewardAd:channel=GDT");
                }
                // The close handler reads this flag, so a view counts as complete only if this
                // callback ran before the close.
                isVideoComplete = true;
            }
        });
        mRewardVideoAd.load();
        // Stamped when the request is issued, not when it finishes, so the 10-second check in
        // showRewardAd counts from the start of the last load.
        adErrorTime = System.currentTimeMillis();
    }

    /**
     * Shows a ready reward ad; otherwise it shows a toast, sends videoClose and may start a new
     * load. It also stores context as the activity used by later loads.
     */
    public void showRewardAd(MainActivity context){
        Log.i(TAG, "showRewardAd:begin");
        newMainActivity = context;
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            Log.i(TAG, "showRewardAd:show");
            mRewardVideoAd.show(context);
        }else{
            Log.i(TAG, "showRewardAd:Not Loaded");
            MainActivity.tToast.showSToast("广告加载中，请稍后......");
            MainActivity.nativeAndroid.callExternalInterface("videoClose","");
            if (mRewardVideoAd != null){
                // The cast applies before the division, so milliseconds are truncated to int and
                // then divided to whole seconds. For example, 12,500 ms gives 12 and triggers a
                // new id and load, while 9,999 ms gives 9 and leaves the current request running.
                int number = (int) (System.currentTimeMillis() - adErrorTime)/1000;
                if (number >= 10){
                    MainActivity.getInstance().resetAdUpperLimit();
                    rewardAdID = MainActivity.getInstance().getNextAdId();
                    loadRewardAd();
                }
            }else if (!rewardAdID.equals("")) {
                loadRewardAd();
            }

        }
    }

    /**
     * 插屏广告
     */
    private void loadInterAd() {
        // An empty id sends InterAdDismiss and returns. During startup, the chain goes on to the
        // main banner.
        if (interAdID.equals("")){
            Log.i(TAG, "loadInterAd:id is null");
            MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss","");
            if (newMainActivity.getIsFirstLoad()){
                loadMainBannerAd();
            }
            return;
        }
        Log.i(TAG, "loadInterAd:loadBegin");
        // Set before the request so that showInterAd does not start a second load while this one
        // runs.
        isInterLoad =  true;
        mInterstitialAd = new ATInterstitial(newMainActivity, interAdID);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "loadInterAd:onInterstitialAdLoaded");
                // InterAdLoaded is sent only outside startup; during startup, success and failure
                // both go straight on to the main banner.
                if (newMainActivity.getIsFirstLoad()){
                    Log.i(TAG, "first loadFullScreenAd");
                    loadMainBannerAd();
                }else{
                    MainActivity.nativeAndroid.callExternalInterface("InterAdLoaded","");
                }
                isInterLoad = false;
            }
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "loadInterAd:onInterstitialAdLoadFail=" + adError.printStackTrace());
                if (newMainActivity.getIsFirstLoad()){
                    Log.i(TAG, "first loadFullScreenAd");
                    loadMainBannerAd();
                }else{
                    // A failed load outside startup sends InterAdLoaded followed by
                    // InterAdDismiss.
                    MainActivity.nativeAndroid.callExternalInterface("InterAdLoaded","");
                    MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss","");
                }
                isInterLoad =  false;
            }
            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.i(TAG, "loadInterAd:onInterstitialAdClicked");
                MainActivity.nativeAndroid.callExternalInterface("InterAdClick","");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.i(TAG, "loadInterAd:onInterstitialAdShow adInfo=" + entity.toString());
                if (entity.getNetworkFirmId() == 8){
                    Log.i(TAG, "loadInterAd:channel=GDT");
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.i(TAG, "loadInterAd:onInterstitialAdClose");
                // Each close builds a new interstitial through loadInterAd, so the next show needs
                // that load to finish.
                MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss","");
                loadInterAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Log.i(TAG, "loadInterAd:onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.i(TAG, "loadInterAd:onInterstitialAdVideoEnd");
            }
            @Override
            public void onInterstitialAdVideoError(AdError errorCode) {
                Log.i(TAG, "loadInterAd:onInterstitialAdVideoError=" + errorCode.printStackTrace());
                // A video error sends InterAdDismiss but, unlike a close, starts no reload.
                MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss","");
            }
        });
        mInterstitialAd.load();
    }
    /**
     * Shows a ready interstitial. Otherwise it sends InterAdDismiss and, outside startup, reloads
     * the existing object unless a load is in flight, or builds one if none exists.
     */
    public void showInterAd(MainActivity context){
        newMainActivity = context;
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            Log.i(TAG, "showInterAd:show");
            mInterstitialAd.show(newMainActivity);
        }else {
            MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss","");
            if (newMainActivity.getIsFirstLoad()){
                return;
            }
            Log.i(TAG, "showInterAd:Not Loaded");
            if (mInterstitialAd != null){
                if (!isInterLoad){
                    mInterstitialAd.load();
                }

            }else {
                loadInterAd();
            }

        }
    }

    /**
     * 全屏广告
     */
    private void loadFullScreenAd() {
        // The full-screen ad is not part of the startup chain; with no id it returns without
        // sending any event.
        if (fullScreenAdID.equals("")){
            Log.i(TAG, "loadFullScreenAd:id is null");
            return;
        }
        Log.i(TAG, "loadFullScreenAd:loadBegin");
        isFullLoad = true;
        mFullScreenAd = new ATInterstitial(newMainActivity, fullScreenAdID);
        mFullScreenAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdLoaded");
                // Sent before the price is read. onInterstitialAdLoadFail sends the same event, so
                // it marks a finished attempt.
                MainActivity.nativeAndroid.callExternalInterface("FullScreenAdLoaded","");
                // Uses the same channel and USD rule as the reward load, but the results go to the
                // full-screen setters and to nextFullPrice.
                ATAdInfo topInfo = mFullScreenAd.checkAdStatus().getATTopAdInfo();
                if (topInfo != null){
                    //将美元转换成人民币
                    double price = topInfo.getEcpm();
                    if (topInfo.getCurrency().equals("USD")){
                        price = formatDoubleTOInt(topInfo.getEcpm(),6.7);
                    }
                    int number =  topInfo.getNetworkPlacementId().length();
                    String channel = "";
                    if (topInfo.getNetworkFirmId() == 8){
                        channel = "gdt";
                    }else if(topInfo.getNetworkFirmId() == 15){
                        channel = "csj";
                    }else if(topInfo.getNetworkFirmId() == 28){
                        channel = "ks";
                    }else if(topInfo.getNetworkFirmId() == 100074){
                        if (number >= 10){
                            if (number == 10){
                                channel = "ks";
                            }else{
                                channel = "gdt";
                            }

                        }else{
                            channel = "csj";
                        }
                    }else{
                        channel = "unKnow";
                    }
                    MainActivity.getInstance().setFullTypeForNum(channel);
                    MainActivity.getInstance().setFullScreenPrice(price);
                    MainActivity.nativeAndroid.callExternalInterface("nextFullPrice",channel + ";" + price);
                }
                // As with the reward, showReward is sent after a load while MainActivity reports
                // the limit reached; this check runs even without top ad info.
                if (MainActivity.getInstance().getReachTheUpperLimit()){
                    MainActivity.nativeAndroid.callExternalInterface("showReward","");
                }
                isFullLoad = false;
            }
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdLoadFail=" + adError.printStackTrace());
                MainActivity.nativeAndroid.callExternalInterface("FullScreenAdLoaded","");
                MainActivity.tToast.showLToast("广告加载失败，请重试");
                isFullLoad = false;
            }
            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdClicked");
                MainActivity.nativeAndroid.callExternalInterface("FullScreenClick","");
                // Shares isTouch with the reward listener; this listener's close handler reads it
                // and resets it.
                isTouch = true;
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdShow adInfo=" + entity.toString());
                // Sent on each show; the close event follows from onInterstitialAdClose.
                MainActivity.nativeAndroid.callExternalInterface("FullScreenShow","");
                if (entity.getNetworkFirmId() == 8){
                    Log.i(TAG, "loadFullScreenAd:channel=GDT");
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdClose");
                // When set, this close is reported like a reward view, with flag 1 and the raw
                // ecpm. Otherwise only FullScreenClose with the click flag is sent.
                if (isFromReward){
                    int number =  entity.getNetworkPlacementId().length();
                    String currency = entity.getCurrency();
                    String precision = entity.getEcpmPrecision();
                    int isClick = isTouch ? 1 : 0;
                    if (entity.getNetworkFirmId() == 8){
                        Log.i(TAG, "loadRewardAd:channel=GDT");
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;1" + ";" + entity.getEcpm() + ";" + currency + ";" + precision + ";" + isClick);
                    }else if (entity.getNetworkFirmId() == 15){
                        Log.i(TAG, "loadRewardAd:channel=CSJ");
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","csj;1" + ";" + entity.getEcpm() + ";" + currency + ";" + precision + ";" + isClick);
                    }else if(entity.getNetworkFirmId() == 28 || entity.getNetworkFirmId() == 100074 && number == 10){
                        Log.i(TAG, "loadRewardAd:channel=KS");
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","ks;1" + ";" + entity.getEcpm() + ";" + currency + ";" + precision + ";" + isClick);
                    }else if(entity.getNetworkFirmId() == 100074){
                        Log.i(TAG, "loadRewardAd:channel=RewardChangeInter");
                        // A 10-character id has already taken the branch above, so here only ids
                        // under 10 characters give csj.
                        if(number <= 10){
                            MainActivity.nativeAndroid.callExternalInterface("videoComplete","csj;1" + ";" + entity.getEcpm() + ";" + currency + ";" + precision + ";" + isClick);
                        }else{
                            MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;1" + ";" + entity.getEcpm() + ";" + currency + ";" + precision + ";" + isClick);
                        }

                    }else{
                        // Unrecognised firm ids are reported under the gdt channel, as for the
                        // reward ad.
                        MainActivity.nativeAndroid.callExternalInterface("videoComplete","gdt;1" + ";" + entity.getEcpm() + ";" + currency + ";" + precision + ";" + isClick);
                    }
                }else{
                    int isClick = isTouch ? 1 : 0;
                    // The payload is just 1 or 0, for whether the ad was clicked.
                    MainActivity.nativeAndroid.callExternalInterface("FullScreenClose",""+isClick);
                }
                isTouch = false;
                // The reload replaces mFullScreenAd with a new object and sets isFullLoad again
                // before the show time is recorded.
                loadFullScreenAd();
                newMainActivity.updateShowAdTime();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdVideoEnd");
            }
            @Override
            public void onInterstitialAdVideoError(AdError errorCode) {
                Log.i(TAG, "loadFullScreenAd:onInterstitialAdVideoError=" + errorCode.printStackTrace());
            }
        });
        mFullScreenAd.load();
    }
    /**
     * Shows a ready full-screen ad. Otherwise it shows a toast and, outside startup, reuses the
     * existing object unless a load is running, or builds a new one; unlike the interstitial, no
     * event is sent when nothing is shown.
     */
    public void showFullScreenAd(MainActivity context){
        newMainActivity = context;
        Log.i(TAG, "showFullScreenAd:begin");
        if (mFullScreenAd != null && mFullScreenAd.isAdReady()) {
            mFullScreenAd.show(newMainActivity);
        }else {
            MainActivity.tToast.showSToast("广告加载中，请稍后......");
            if (newMainActivity.getIsFirstLoad()){
                return;
            }
            Log.i(TAG, "showFullScreenAd:Not Loaded");
            if (mFullScreenAd != null){
                if (!isFullLoad){
                    mFullScreenAd.load();
                }
            }else {
                loadFullScreenAd();
            }

        }
    }

    /**
     * 主场景banner
     */
    private void loadMainBannerAd() {
        // An empty id skips this banner; during startup the chain goes on to the second banner.
        if (mainBannerAdID.equals("")){
            Log.i(TAG, "loadInterAd:id is null");
            if (newMainActivity.getIsFirstLoad()){
                loadBannerAd();
            }
            return;
        }
        Log.i(TAG, "loadBannerAd:loadBegin");
        // Each call creates a new view and replaces the reference; closeMainBannerAd removes the
        // old view before calling this.
        mMainBannerView = new ATBannerView(newMainActivity);
         /*
            根据需求设置Banner广告尺寸
         */
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels,
                dip2px(bannerHeight));
        // Attached at full screen width and bannerHeight dp tall; for example, 40 dp at density 3
        // gives 120 px.
        newMainActivity.getmBannerContainer().addView(mMainBannerView, lp);

        mMainBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "loadBannerAd:onBannerLoaded");
                // Outside startup, success and failure both send BannerAdLoaded; during startup,
                // both continue to the second banner.
                if (newMainActivity.getIsFirstLoad()){
                    loadBannerAd();
                }else{
                    MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded","");
                }

            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "loadBannerAd:onBannerFailed=" + adError.printStackTrace());
                if (newMainActivity.getIsFirstLoad()){
                    loadBannerAd();
                }else{
                    MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded","");
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerClicked");
                // The main banner uses its own click and show event names, so the game can tell it
                // apart from the second banner.
                MainActivity.nativeAndroid.callExternalInterface("mainBannerAdClick","");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerShow adInfo=" + entity.toString());
                MainActivity.nativeAndroid.callExternalInterface("mainBannerShowDot","");
                if (entity.getNetworkFirmId() == 8){
                    Log.i(TAG, "loadBannerAd:channel=GDT");
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerClose");
                // Clears the whole banner container, which also holds the second banner's view.
                newMainActivity.getmBannerContainer().removeAllViews();
            }
            @Override public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerAutoRefreshed");
            }
            @Override public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "loadBannerAd:onBannerAutoRefreshFail=" + adError.printStackTrace());
            }
        });
        // 配置本地参数
        Map<String, Object> localMap = new HashMap<>();
        // The SDK receives the same pixel size as the layout params above.
        int width = newMainActivity.getResources().getDisplayMetrics().widthPixels;
        int height = dip2px(bannerHeight);
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        mMainBannerView.setUnitId(mainBannerAdID);
        mMainBannerView.setLocalExtra(localMap);
        // 开始请求Banner广告
        mMainBannerView.loadAd();
        // Hidden until showMainBannerAd makes it visible.
        mMainBannerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing during startup or without an id. An attached view is made visible; a detached
     * one is re-added after the container is emptied, which also removes the other banner.
     */
    public void showMainBannerAd(MainActivity context){
        newMainActivity = context;
        if (newMainActivity.getIsFirstLoad()){
            return;
        }
        if (mainBannerAdID.equals("")){
            return;
        }
        Log.i(TAG, "showBannerAd");
        if (mMainBannerView.getParent() != null){
            mMainBannerView.setVisibility(View.VISIBLE);
        }else {
            newMainActivity.getmBannerContainer().removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels,
                    dip2px(bannerHeight));
            newMainActivity.getmBannerContainer().addView(mMainBannerView,lp);
        }
    }

    /**
     * Only hides the view; it stays attached and keeps its ad.
     */
    public void hideMainBannerAd(MainActivity context){
        Log.i(TAG, "hideBannerAd");
        newMainActivity = context;
        if (mainBannerAdID.equals("")){
            return;
        }
        if (mMainBannerView.getParent() != null){
            mMainBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view and, outside startup, loads a replacement, which is added hidden until the
     * next show.
     */
    public void closeMainBannerAd(MainActivity context){
        Log.i(TAG, "closeBannerAd");
        newMainActivity = context;
        if (mainBannerAdID.equals("")){
            return;
        }
        newMainActivity.getmBannerContainer().removeView(mMainBannerView);
        if (newMainActivity.getIsFirstLoad()){
            return;
        }
        loadMainBannerAd();
    }

    /**
     * banner广告
     */
    private void loadBannerAd() {
        if (bannerAdID.equals("")){
            Log.i(TAG, "loadInterAd:id is null");
            // As the last step of the startup chain, an empty id also ends it.
            if (newMainActivity.getIsFirstLoad()){
                // The flag is cleared first, so the reward retry below runs as a normal load,
                // retrying on failure instead of continuing the chain.
                newMainActivity.setIsFirstLoad(false);
                if (rewardIsError){
                    loadRewardAd();
                }
            }
            return;
        }
        Log.i(TAG, "loadBannerAd:loadBegin");
        mBannerView = new ATBannerView(newMainActivity);
         /*
            根据需求设置Banner广告尺寸
         */
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels,
                dip2px(110));
        // This banner is 110 dp tall instead of bannerHeight; for example, 110 dp at density 3
        // gives 330 px.
        newMainActivity.getmBannerContainer().addView(mBannerView, lp);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "loadBannerAd:onBannerLoaded");
                // This is the end of the startup chain: success or failure clears the first-load
                // flag, and the reward is retried if it failed during startup.
                if (newMainActivity.getIsFirstLoad()){
                    newMainActivity.setIsFirstLoad(false);
                    if (rewardIsError){
                        loadRewardAd();
                    }
                }else{
                    MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded","");
                }

            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "loadBannerAd:onBannerFailed=" + adError.printStackTrace());
                if (newMainActivity.getIsFirstLoad()){
                    newMainActivity.setIsFirstLoad(false);
                    if (rewardIsError){
                        loadRewardAd();
                    }
                }else{
                    MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded","");
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerClicked");
                MainActivity.nativeAndroid.callExternalInterface("bannerAdClick","");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerShow adInfo=" + entity.toString());
                MainActivity.nativeAndroid.callExternalInterface("bannerShowDot","");
                if (entity.getNetworkFirmId() == 8){
                    Log.i(TAG, "loadBannerAd:channel=GDT");
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerClose");
                newMainActivity.getmBannerContainer().removeAllViews();
            }
            @Override public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.i(TAG, "loadBannerAd:onBannerAutoRefreshed");
            }
            @Override public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "loadBannerAd:onBannerAutoRefreshFail=" + adError.printStackTrace());
            }
        });
        // 配置本地参数
        Map<String, Object> localMap = new HashMap<>();
        int width = newMainActivity.getResources().getDisplayMetrics().widthPixels;
        int height = dip2px(110);
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        mBannerView.setUnitId(bannerAdID);
        mBannerView.setLocalExtra(localMap);
        // 开始请求Banner广告
        mBannerView.loadAd();
        mBannerView.setVisibility(View.GONE);
    }

    /**
     * Reads mBannerView directly, so a load must have created it first.
     */
    public void showBannerAd(MainActivity context){
        newMainActivity = context;
        if (newMainActivity.getIsFirstLoad()){
            return;
        }
        Log.i(TAG, "showBannerAd");
        if (mBannerView.getParent() != null){
            mBannerView.setVisibility(View.VISIBLE);
        }else {
            newMainActivity.getmBannerContainer().removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels,
                    dip2px(110));
            newMainActivity.getmBannerContainer().addView(mBannerView, lp);
        }
    }

    /**
     * Only hides the view; it stays attached.
     */
    public void hideBannerAd(MainActivity context){
        Log.i(TAG, "hideBannerAd");
        newMainActivity = context;
        if (mBannerView.getParent() != null){
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view and, outside startup, loads a new hidden banner.
     */
    public void closeBannerAd(MainActivity context){
        Log.i(TAG, "closeBannerAd");
        newMainActivity = context;
        newMainActivity.getmBannerContainer().removeView(mBannerView);
        if (newMainActivity.getIsFirstLoad()){
            return;
        }
        loadBannerAd();
    }

    /**
     * 信息流广告
     */
    private void loadExpressAd() {
        // An empty id returns. During startup, the chain goes on to the interstitial.
        if (expressAdID.equals("")){
            Log.i(TAG, "loadExpressAd:id is null");
            if (newMainActivity.getIsFirstLoad()){
                loadInterAd();
            }
            return;
        }
        Log.i(TAG, "loadExpressAd:loadBegin");
        // The network listener only reports load results; on success, loadExpressView builds the
        // view.
        atNatives = new ATNative(newMainActivity, expressAdID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i(TAG, "loadExpressAd:onNativeAdLoaded");
                // The view is built before the chain continues or ExpressAdLoaded is sent.
                loadExpressView();
                if (newMainActivity.getIsFirstLoad()){
                    Log.i(TAG, "first loadInterAd");
                    loadInterAd();
                }else{

                    MainActivity.nativeAndroid.callExternalInterface("ExpressAdLoaded","");
                }
            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i(TAG, "loadExpressAd:onNativeAdLoadFail=" + adError.printStackTrace());
                if (newMainActivity.getIsFirstLoad()){
                    Log.i(TAG, "first loadInterAd");
                    loadInterAd();
                }else{
                    // Outside startup, failure sends the same ExpressAdLoaded event as success.
                    MainActivity.nativeAndroid.callExternalInterface("ExpressAdLoaded","");
                }
            }
        });

        // 220 dp tall, matching the view added to the express container in loadExpressView.
        int width = newMainActivity.getResources().getDisplayMetrics().widthPixels;
        int height = dip2px(220);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        atNatives.setLocalExtra(localMap);
        atNatives.makeAdRequest();
    }

    /**
     * Takes the ad just fetched, destroys the previous one, wires its listeners, renders it with
     * ExpressRender and adds the view, hidden, to the express container. It does nothing if the
     * SDK returns no ad.
     */
    private void loadExpressView() {
        Log.i(TAG, "loadExpressView");
        NativeAd nativeAd = atNatives.getNativeAd();
        if (nativeAd != null) {
            anyThinkNativeAdView = new ATNativeAdView(newMainActivity);

            // The previous ad is destroyed before the reference is replaced, so only one native ad
            // is held at a time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "loadExpressView:onAdImpressed adInfo=" + entity.toString());
                    if (entity.getNetworkFirmId() == 8){
                        Log.i(TAG, "loadExpressView:channel=GDT");
                    }
                }
                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "loadExpressView:onAdClicked");
                    MainActivity.nativeAndroid.callExternalInterface("expressClicked","");
                }
                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.i(TAG, "loadExpressView:onAdVideoStart");
                }
                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.i(TAG, "loadExpressView:onAdVideoEnd");
                }
                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Log.i(TAG, "loadExpressView:onAdVideoProgress=" + progress);
                }
            });
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    // The close button only detaches the view from its parent; mNativeAd and its
                    // view reference are kept.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
            /**参照ExpressRender 自定义渲染.**/
            ExpressRender express = new ExpressRender(newMainActivity);
            // A render error is logged and the method goes on, so prepare and addView still run.
            try {
                nativeAd.renderAdView(anyThinkNativeAdView, express);
            } catch (Exception e) {
                Log.e(TAG, "loadExpressView:error=" + e.getMessage());
                e.printStackTrace();
            }

            /*
            调用 prepare 方法执行素材与view的绑定
             */
            mNativeAd.prepare(anyThinkNativeAdView, express.getClickView(), null);
            // Added hidden; showExpressAd makes it visible.
            anyThinkNativeAdView.setVisibility(View.GONE);
            newMainActivity.getmExpressContainer().addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels,
                    dip2px(220)));
        }
    }

    /**
     * Uses the activity stored by an earlier call. With an ad present, it makes that ad's view
     * visible; otherwise it reissues the request on the existing ATNative, whose listener builds
     * the view.
     */
    public void showExpressAd(){
        if (newMainActivity.getIsFirstLoad()){
            return;
        }
        Log.i(TAG, "showExpressAd:begin");
        if (mNativeAd != null){
            anyThinkNativeAdView.setVisibility(View.VISIBLE);
        }else {
            Log.i(TAG, "showExpressAd:ad is null");
            atNatives.makeAdRequest();
        }
    }

    public void hideExpressAd() {
        Log.i(TAG, "hideExpressAd");
        anyThinkNativeAdView.setVisibility(View.GONE);
    }

    /**
     * Empties the whole express container and, outside startup, starts a new express load, which
     * adds a new hidden view.
     */
    public void closeExpressAd(MainActivity context){
        newMainActivity = context;
        Log.i(TAG, "closeExpressAd");
        newMainActivity.getmExpressContainer().removeAllViews();
        if (newMainActivity.getIsFirstLoad()){
            return;
        }
        loadExpressAd();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 110 dp at density
     * 2.75 gives 302.5 + 0.5 = 303 px. It reads newMainActivity, so that must be set.
     */
    public int dip2px(final float dpValue) {
        final float scale = newMainActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Releases only the second banner and the native ad.
     */
    public void adDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
    }

    public void setUserId(String id){
        userId = id;
    }
    public void setRewardAdID(String id){
        rewardAdID = id;
    }
    public String getRewardAdID() { return rewardAdID;  }
    public void setInterAdID(String id){
        interAdID = id;
    }
    public void setBannerAdID(String id){
        bannerAdID = id;
    }
    public void setMainBannerAdID(String id){
        mainBannerAdID = id;
    }
    public void setExpressAdID(String id){
        expressAdID = id;
    }
    public void setFullScreenAdID(String id){
        fullScreenAdID = id;
    }
    /**
     * Must run before any topOnLoad call, because every load reads this activity.
     */
    public void setGameActivity(MainActivity context){
        newMainActivity = context;
    }
    /**
     * Each of these entry points starts one load directly; during startup, topOnLoadReward starts
     * the chain through its callbacks.
     */
    public void topOnLoadReward(){
        loadRewardAd();
    }
    public void topOnLoadInter(){
        loadInterAd();
    }
    public void topOnLoadBanner(){
        loadBannerAd();
    }
    public void topOnLoadExpress(){
        loadExpressAd();
    }
    public void topOnLoadFullScreen(){
        loadFullScreenAd();
    }

    public void setIsFromReward(boolean isFromReward){
        this.isFromReward = isFromReward;
    }

    /**
     * 美元转人民币
     */
    private int formatDoubleTOInt(double price,double n) {
        // new BigDecimal(double) keeps the exact binary value, which is rounded half-up to 4
        // decimals, multiplied by n and truncated toward zero by intValue. For example, 1.23456
        // and 6.7 give 1.2346 × 6.7 ≈ 8.27, returned as 8.
        BigDecimal roundedPrice = new BigDecimal(price).setScale(4, BigDecimal.ROUND_HALF_UP);
        return roundedPrice.multiply(new BigDecimal(n)).intValue();

    }
}
