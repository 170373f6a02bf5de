package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK (a service, not rebuilt here). It keeps what it is told where a
 * test can read it: the start-up config, the user id and each event as "name=value". The OAID
 * observer hears an OAID only when a test has set {@link #oaid}.
 */
public class AppLog {
    public static InitConfig config;
    public static String userUniqueId;
    public static final List<String> events = new ArrayList<>();
    public static String oaid;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEvent(String name, String value) {
        events.add(name + "=" + value);
    }

    public static void setOaidObserver(final IOaidObserver observer) {
        if (oaid != null) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onOaidLoaded(new IOaidObserver.Oaid(oaid)));
        }
    }
}
