package com.talbetec.mz;

import android.content.Intent;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches MainActivity from the launcher intent and plays the game's part through the runtime
 * stand-in. Stand-in state is static, so it is reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.talbetec.mz", MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The permission request is the only activity started so far.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }

    /** JS calls an interface of the app. */
    protected void js(String name, String message) {
        MainActivity.nativeAndroid.interfaces.get(name).callback(message);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages JS heard under this name, in order. */
    protected static List<String> heard(String name) {
        List<String> found = new ArrayList<>();
        for (String[] m : MainActivity.nativeAndroid.messages) {
            if (m[0].equals(name)) {
                found.add(m[1]);
            }
        }
        return found;
    }

    /** The names JS heard, in order. */
    protected static List<String> names() {
        List<String> found = new ArrayList<>();
        for (String[] m : MainActivity.nativeAndroid.messages) {
            found.add(m[0]);
        }
        return found;
    }

    @After
    public void resetStandIns() {
        ATSDK.fills.clear();
        ATSDK.requests.clear();
        ATSDK.clickOnShow = false;
        ATSDK.skipOnShow = false;
        TTAdSdk.fill = false;
        GDTAdSdk.fill = false;
        KsAdSDK.fill = false;
        TTAdSdk.click = false;
        GDTAdSdk.click = false;
        KsAdSDK.click = false;
        TTAdSdk.refuseReward = false;
        AppLog.events.clear();
        AppLog.config = null;
        OpenInstall.installData = new AppData("", "");
        OpenInstall.wakeUpData = new AppData("", "");
        OpenInstall.installRequests = 0;
    }
}
