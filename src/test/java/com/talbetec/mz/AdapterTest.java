/*
 * Runs both custom adapters the way the mediation SDK would, on the activity started by launch.
 * Static switches on the network SDK classes decide whether a network fills, clicks or refuses a
 * reward. Each listener is a recorder proxy that appends its callbacks to the shared calls list,
 * and the list is cleared before each step under test. The tests idle the main looper after load
 * and show so queued callbacks land, then compare the list with the expected order, check
 * isAdReady, and read JS messages back with heard.
 */
package com.talbetec.mz;

import com.anythink.core.api.CustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 30 and 31: the two custom adapters, run as the mediation SDK runs them. */
public class AdapterTest extends AppTestBase {
    /**
     * Shared by every recorder, so a load and a show in the same loop pass write to one list
     * unless it is cleared between them.
     */
    private final List<String> calls = new ArrayList<>();

    /** A listener that notes each callback as "name" or "name:arg,arg". */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Each argument is cast to String, so this fits callbacks whose arguments are all
            // strings or null, and a null joins as "null". For example, onAdLoadError("", "slot_id
            // is empty!") is stored as onAdLoadError:,slot_id is empty!.
            calls.add(method.getName() + (args == null ? "" : ":" + String.join(",", Arrays.asList((String[]) Arrays.copyOf(args, args.length, String[].class)))));
            return null;
        }));
    }

    /**
     * Takes alternating keys and values, so extras("slot_id", "1", "ad_type", 1) gives two
     * entries. An odd count throws on the last key, and a non-String key throws
     * ClassCastException.
     */
    private static Map<String, Object> extras(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * These flags are static, so a value set here stays for later code in the same process until
     * something sets it again.
     */
    private static void fillNetworks(boolean fill) {
        TTAdSdk.fill = fill;
        GDTAdSdk.fill = fill;
        KsAdSDK.fill = fill;
    }

    private static void clickNetworks() {
        TTAdSdk.click = true;
        GDTAdSdk.click = true;
        KsAdSDK.click = true;
    }

    @Test
    public void interstitialAdapterRunsEachNetwork() {
        launch();
        fillNetworks(true);
        clickNetworks();
        // Expected show callbacks, indexed by adType - 1. Type 1 has no video callbacks, type 2
        // starts a video after the show, and type 3 reports video start and end but no show.
        List<List<String>> shows = Arrays.asList(
                Arrays.asList("onInterstitialAdShow", "onInterstitialAdClicked", "onInterstitialAdClose"),
                Arrays.asList("onInterstitialAdShow", "onInterstitialAdVideoStart", "onInterstitialAdClicked", "onInterstitialAdClose"),
                Arrays.asList("onInterstitialAdVideoStart", "onInterstitialAdClicked", "onInterstitialAdVideoEnd", "onInterstitialAdClose"));
        for (int adType = 1; adType <= 3; adType++) {
            calls.clear();
            InterRewriteAdapter adapter = new InterRewriteAdapter();
            adapter.internalLoad(activity, extras("slot_id", "1234567", "ad_type", adType), extras(), recorder(CustomLoadListener.class));
            // Checked before idling, while the load callbacks are still queued.
            assertFalse("not ready while loading", adapter.isAdReady());
            idle();
            assertEquals(Arrays.asList("onAdDataLoaded", "onAdCacheLoaded"), calls);
            assertTrue(adapter.isAdReady());
            assertEquals("1234567", adapter.getNetworkPlacementId());
            calls.clear();
            adapter.internalShow(activity, recorder(CustomInterstitialEventListener.class));
            idle();
            assertEquals(shows.get(adType - 1), calls);
            assertFalse("a shown ad is not ready again", adapter.isAdReady());
        }
        // Counted after all three types have run, so each number covers the whole loop.
        assertEquals("the CSJ show is told to JS", 1, heard("FullScreenShow").size());
        assertEquals("the GDT video cache is told to JS", 1, heard("FullScreenAdLoaded").size());
        assertEquals("the CSJ click is told to JS", 1, heard("FullScreenClick").size());
        assertEquals("the GDT and Kuaishou clicks are told to JS", Arrays.asList("1", "1"), heard("videoAdClick"));
        // A loaded type 2 ad must report not ready once destory has run.
        InterRewriteAdapter destroyed = new InterRewriteAdapter();
        destroyed.internalLoad(activity, extras("slot_id", "1234567", "ad_type", 2), extras(), recorder(CustomLoadListener.class));
        idle();
        destroyed.destory();
        assertFalse("a destroyed ad is not ready", destroyed.isAdReady());
    }

    @Test
    public void rewardAdapterRunsEachNetwork() {
        launch();
        fillNetworks(true);
        clickNetworks();
        for (int adType = 1; adType <= 3; adType++) {
            calls.clear();
            RewardChangeInterAdapter adapter = new RewardChangeInterAdapter();
            // Here the price is a String, and the user id arrives in the local extras.
            adapter.internalLoad(activity, extras("slot_id", "1234567", "ad_type", adType, "ad_price", "1.5"), extras("user_id", "u1"), recorder(CustomLoadListener.class));
            idle();
            assertEquals(Arrays.asList("onAdDataLoaded", "onAdCacheLoaded"), calls);
            assertTrue(adapter.isAdReady());
            calls.clear();
            adapter.internalShow(activity, recorder(CustomRewardedVideoEventListener.class));
            idle();
            // Only the first and last callbacks are fixed; onReward and the click may come in any
            // order between them.
            assertEquals("onRewardedVideoAdPlayStart", calls.get(0));
            assertTrue(calls.contains("onReward"));
            assertTrue(calls.contains("onRewardedVideoAdPlayClicked"));
            assertEquals("onRewardedVideoAdClosed", calls.get(calls.size() - 1));
            assertFalse("a shown ad is not ready again", adapter.isAdReady());
        }
        // While CSJ refuses rewards, a type 1 ad still loads and shows but must not raise
        // onReward.
        TTAdSdk.refuseReward = true;
        calls.clear();
        RewardChangeInterAdapter refused = new RewardChangeInterAdapter();
        refused.internalLoad(activity, extras("slot_id", "1234567", "ad_type", 1, "ad_price", "30"), extras(), recorder(CustomLoadListener.class));
        idle();
        refused.internalShow(activity, recorder(CustomRewardedVideoEventListener.class));
        idle();
        assertFalse("a reward the network refused is not given", calls.contains("onReward"));
    }

    @Test
    public void loadErrors() {
        launch();
        // Both a missing slot_id and an empty one must fail at once, before any idle, with an
        // empty code and this message.
        Map<String, Object>[] bad = new Map[]{extras("ad_type", 1), extras("slot_id", "", "ad_type", 1)};
        for (Map<String, Object> server : bad) {
            calls.clear();
            new InterRewriteAdapter().internalLoad(activity, server, extras(), recorder(CustomLoadListener.class));
            assertEquals(Arrays.asList("onAdLoadError:,slot_id is empty!"), calls);
        }
        calls.clear();
        // For the reward adapter, slot_id "1" with no ad_price is expected to fail at once with
        // the same message.
        new RewardChangeInterAdapter().internalLoad(activity, extras("slot_id", "1", "ad_type", 1), extras(), recorder(CustomLoadListener.class));
        assertEquals(Arrays.asList("onAdLoadError:,slot_id is empty!"), calls);
        for (int adType = 1; adType <= 3; adType++) {
            calls.clear();
            RewardChangeInterAdapter adapter = new RewardChangeInterAdapter();
            // fillNetworks is not called in this test, so each load is expected to fail after
            // idling. Showing the unloaded ad must then fail at once with code 10000.
            adapter.internalLoad(activity, extras("slot_id", "123", "ad_type", adType, "ad_price", "30"), extras(), recorder(CustomLoadListener.class));
            idle();
            assertTrue(calls.get(0).startsWith("onAdLoadError:"));
            calls.clear();
            adapter.internalShow(activity, recorder(CustomRewardedVideoEventListener.class));
            assertTrue(calls.get(0).startsWith("onRewardedVideoAdPlayFailed:10000,"));
        }
    }
}
