package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt here). It keeps the channel and
 * the app id it is started with. No placement fills unless a test puts it in {@link #fills} with
 * the ad info it should report; {@link #clickOnShow} and {@link #skipOnShow} tell how the user
 * treats a shown ad. Each request's placement id is kept in {@link #requests}, in order.
 * Callbacks are posted to the main looper.
 */
public class ATSDK {
    public static final Map<String, ATAdInfo> fills = new HashMap<>();
    public static final List<String> requests = new ArrayList<>();
    public static boolean clickOnShow;
    public static boolean skipOnShow;
    public static String channel;
    public static String appId;
    public static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setChannel(String name) {
        channel = name;
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    /** Notes a request and gives the placement's fill, or null. */
    public static ATAdInfo request(String placementId) {
        requests.add(placementId);
        return fills.get(placementId);
    }

    public static AdError noFill(String placementId) {
        return new AdError("4001", "no fill for " + placementId);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
