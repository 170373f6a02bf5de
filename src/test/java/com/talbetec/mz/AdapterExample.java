/*
 * Drives InterRewriteAdapter and RewardChangeInterAdapter through load, readiness check and show
 * for ad types 1 to 3 inside a Robolectric MainActivity, with every network set to fill. After
 * each step it idles the main looper, so callbacks queued there run before the next step. Its
 * listeners are proxies that print each callback, so the test asserts nothing and is read from its
 * output.
 */
package com.talbetec.mz;

import android.app.Activity;

import com.anythink.core.api.CustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The adapter example: does the mediation SDK's part for both custom adapters, with every
 * network filled, and prints their callbacks. Run: mvn -B -q test -Dtest=AdapterExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {
    @Test
    public void runAdapters() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TTAdSdk.fill = true;
        GDTAdSdk.fill = true;
        KsAdSDK.fill = true;
        for (int adType = 1; adType <= 3; adType++) {
            Map<String, Object> server = new HashMap<>();
            // Slot ids differ by type, for example 12345671 for type 1. The price goes in as the
            // Integer 30.
            server.put("slot_id", "1234567" + adType);
            server.put("ad_type", adType);
            server.put("ad_price", 30);
            InterRewriteAdapter inter = new InterRewriteAdapter();
            inter.internalLoad(activity, server, new HashMap<>(), printer(CustomLoadListener.class, "inter " + adType));
            idle();
            System.out.println("inter " + adType + " isAdReady=" + inter.isAdReady());
            inter.internalShow(activity, printer(CustomInterstitialEventListener.class, "inter " + adType));
            idle();
            RewardChangeInterAdapter reward = new RewardChangeInterAdapter();
            reward.internalLoad(activity, server, new HashMap<>(), printer(CustomLoadListener.class, "reward " + adType));
            idle();
            System.out.println("reward " + adType + " isAdReady=" + reward.isAdReady());
            reward.internalShow(activity, printer(CustomRewardedVideoEventListener.class, "reward " + adType));
            idle();
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so far, which lets posted adapter callbacks
        // arrive.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A listener that prints each callback it gets. */
    private static <T> T printer(Class<T> type, String name) {
        // The proxy returns null for every call, which fits listener methods that return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(name + " " + method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
            return null;
        }));
    }
}
