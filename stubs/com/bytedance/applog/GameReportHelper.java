package com.bytedance.applog;

/**
 * Stand-in for the analytics SDK's game events: each report is kept in {@link AppLog#events}.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.onEvent("register", method + ";" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.onEvent("purchase", amount + ";" + success);
    }
}
