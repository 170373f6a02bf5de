package com.fm.openinstall;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the install-attribution SDK (a service, not rebuilt here). Install and wake-up
 * data are empty unless a test sets {@link #installData} or {@link #wakeUpData}; callbacks are
 * posted to the main looper. It counts the install-data requests.
 */
public class OpenInstall {
    public static AppData installData = new AppData("", "");
    public static AppData wakeUpData = new AppData("", "");
    public static boolean initialized;
    public static int installRequests;

    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        installRequests++;
        final AppData data = installData;
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(data));
    }

    public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        final AppData data = wakeUpData;
        if (adapter != null) {
            new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(data));
        }
    }
}
