/*
 * Checks MainActivity's ad handling from the JS side. js sends a bridge call, names and heard read
 * back the messages the app sent, ATSDK.fills (keyed by placement) decides what loads, and
 * ATSDK.requests lists each placement asked for. startAds loads fills, launches, asks for
 * interstitial, banner and express during the first load, then sends the reward list, which starts
 * the chain that loads each format in turn. ShadowSystemClock.advanceBy moves time across the
 * app's timing rules, such as the 1000 ms tap window and hiding versus closing after long shows.
 */
package com.talbetec.mz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 to 29: the ads that TopOnCollection runs, and the splash. */
public class AdsTest extends AppTestBase {
    /**
     * Stores a fill under the placement so later loads of it succeed with this firm id, eCPM,
     * currency and network id. A later call for the same placement replaces it.
     */
    private static ATAdInfo fill(int firm, double ecpm, String currency, String networkId, String placement) {
        ATAdInfo info = new ATAdInfo(firm, ecpm, currency, "exact", networkId, placement);
        ATSDK.fills.put(placement, info);
        return info;
    }

    /** Launches, lets JS ask for every format during the first load, and runs the chain. */
    private void startAds() {
        // As the later asserts read it, this sets user u1234567, reward id R1, and then C1 as the
        // CSJ reward id.
        startAds("u1234567;R1|C1:2:30");
    }

    private void startAds(String rewardMessage) {
        fill(15, 1.0, "USD", "887000001", "R1");
        fill(8, 1.0, "USD", "9000000000001", "exp1");
        fill(8, 1.0, "USD", "9000000000002", "inter1");
        fill(8, 1.0, "USD", "9000000000003", "mainB");
        fill(8, 1.0, "USD", "9000000000004", "otherB");
        launch();
        MainActivity.nativeAndroid.messages.clear();
        js("createInterstitialAd", "inter1");
        js("createBannerAd", "mainB|otherB");
        js("expressAdLoad", "exp1");
        // During the first load these three report loaded without any network request. Requests go
        // out only once the reward list starts the chain.
        assertEquals(Arrays.asList("InterAdLoaded", "BannerAdLoaded", "ExpressAdLoaded"), names());
        assertTrue(ATSDK.requests.isEmpty());
        js("loadRewardVideo", rewardMessage);
        MainActivity.nativeAndroid.messages.clear();
        // Two seconds pass so that a following show call falls outside the 1000 ms tap window
        // checked in showVideoRules.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    private FrameLayout banners() {
        return activity.findViewById(R.id.banner_container);
    }

    @Test
    public void startupChainLoadsEachFormatInTurn() {
        startAds();
        // The chain requests the reward, then express, the interstitial, the main banner and the
        // other banner, one request each, and clears the first-load flag at its end.
        assertEquals(Arrays.asList("R1", "exp1", "inter1", "mainB", "otherB"), ATSDK.requests);
        assertFalse(activity.getIsFirstLoad());
        assertEquals(2, banners().getChildCount());
        fill(8, 1.0, "USD", "x", "inter2");
        js("createInterstitialAd", "inter2");
        // After startup, a new interstitial id is requested at once and reported loaded.
        assertEquals("inter2", ATSDK.requests.get(5));
        assertEquals(Collections.singletonList("InterAdLoaded"), names());
    }

    @Test
    public void loadRewardVideoParsesAndReportsThePrice() {
        startAds();
        assertEquals("u1234567", activity.getGameUserId());
        assertEquals("C1", activity.getCsjRewardId());
        assertEquals("", activity.getGdtRewardId());
        js("loadRewardVideo", "u1234567;R1");
        // The user;id form reports the load, its time, the price, showReward and the price again.
        // For example, a CSJ fill at 1.0 USD is reported as csj;6.0.
        assertEquals(Arrays.asList("RewardVideoAdLoaded", "RewardLoadedTime", "nextVideoPrice", "showReward", "nextVideoPrice"), names());
        assertEquals(Arrays.asList("csj;6.0", "csj;6.0"), heard("nextVideoPrice"));
        MainActivity.nativeAndroid.messages.clear();
        // Without the user part, only RewardVideoAdLoaded is reported, yet R1 is still requested.
        js("loadRewardVideo", "R1");
        assertEquals(Collections.singletonList("RewardVideoAdLoaded"), names());
        assertEquals("R1", ATSDK.requests.get(ATSDK.requests.size() - 1));
        // The G and K entries set the GDT and Kuaishou reward ids.
        js("loadRewardVideo", "u1234567;R1|C1:2:30|G1:1:40|K1:1:50");
        assertEquals("G1", activity.getGdtRewardId());
        assertEquals("K1", activity.getKsRewardId());
    }

    @Test
    public void channelAndPriceComeFromTheAdInfo() {
        startAds();
        // The channel comes from the firm id: 8 is gdt, 15 is csj, 28 is ks, and other ids are
        // unKnow. For firm 100074 the network id's length decides: 9 digits is csj, 10 is ks, 11
        // is gdt. A 1.23456 USD eCPM is expected as 8.0.
        Object[][] cases = {
                {8, "x", "gdt"}, {15, "x", "csj"}, {28, "x", "ks"}, {100074, "123456789", "csj"},
                {100074, "1234567890", "ks"}, {100074, "12345678901", "gdt"}, {6, "x", "unKnow"}};
        for (Object[] c : cases) {
            fill((Integer) c[0], 1.23456, "USD", (String) c[1], "R1");
            js("loadRewardVideo", "u1234567;R1");
            assertEquals(c[2] + ";8.0", heard("nextVideoPrice").get(heard("nextVideoPrice").size() - 1));
        }
        // A CNY eCPM is reported as is, so 12.5 stays 12.5.
        fill(15, 12.5, "CNY", "x", "R1");
        js("loadRewardVideo", "u1234567;R1");
        assertEquals("csj;12.5", heard("nextVideoPrice").get(heard("nextVideoPrice").size() - 1));
    }

    @Test
    public void failedRewardLoadMovesToTheNextId() {
        startAds();
        ATSDK.fills.remove("R1");
        fill(28, 1.0, "USD", "x", "C1");
        ATSDK.requests.clear();
        js("loadRewardVideo", "u1234567;R1|C1:2:30");
        // When R1 fails, the next id, C1, is requested at once, and its firm 28 fill reports as
        // ks.
        assertEquals(Arrays.asList("R1", "C1"), ATSDK.requests);
        assertEquals("ks;6.0", heard("nextVideoPrice").get(1));
    }

    @Test
    public void failedRewardLoadDuringStartupRetriesWhenTheChainEnds() {
        fill(28, 1.0, "USD", "x", "C1");
        startAds("u1234567;R9|C1:2:30");
        // A reward failure during startup does not stop the chain; the next reward id, C1, is
        // tried only after the last banner.
        assertEquals(Arrays.asList("R9", "exp1", "inter1", "mainB", "otherB", "C1"), ATSDK.requests);
        assertFalse(activity.getIsFirstLoad());
    }

    @Test
    public void startupChainEndsWhenOnlyTheRewardHasAnId() {
        fill(28, 1.0, "USD", "x", "C1");
        launch();
        js("loadRewardVideo", "u1234567;R9|C1:2:30");
        assertFalse(activity.getIsFirstLoad());
        // With no other format asked for, the chain ends after the reward ids and the first load
        // is over.
        assertEquals(Arrays.asList("R9", "C1"), ATSDK.requests);
    }

    @Test
    public void showVideoRules() {
        startAds();
        js("showVideo", "");
        // The first show plays the reward ad as csj at 1.0 USD exact, and fullNum counts the show.
        assertEquals(Collections.singletonList("csj;0;1.0;USD;exact;0"), heard("videoComplete"));
        assertEquals(1, activity.getADShowCount("fullNum"));
        MainActivity.nativeAndroid.messages.clear();
        js("showVideo", "");
        // An immediate second call only closes and plays nothing, so fullNum stays at 1.
        assertEquals("a tap within 1000 ms", Collections.singletonList("videoClose"), names());
        assertEquals(1, activity.getADShowCount("fullNum"));

        // With adUpperLimit 1 and a full-screen ad loaded, showVideo picks between the two by
        // price. At an equal price the reward ad plays; at 2.0 against 1.0 the full-screen ad
        // plays, and fullNum reaches 3.
        js("adUpperLimit", "1");
        fill(15, 1.0, "USD", "887000001", "F1");
        js("fullScreenAdLoad", "F1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        MainActivity.nativeAndroid.messages.clear();
        js("showVideo", "");
        assertEquals("an equal price shows the reward ad", "csj;0;1.0;USD;exact;0", heard("videoComplete").get(0));
        fill(15, 2.0, "USD", "887000001", "F1");
        js("fullScreenAdLoad", "F1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        MainActivity.nativeAndroid.messages.clear();
        js("showVideo", "");
        assertEquals(Arrays.asList("FullScreenShow", "videoComplete"), names().subList(0, 2));
        assertEquals("csj;1;2.0;USD;exact;0", heard("videoComplete").get(0));
        assertEquals(3, activity.getADShowCount("fullNum"));
        // For the full-screen ad, firm 28 and a 10-digit id under firm 100074 report ks, while
        // firm 6 reports gdt.
        for (String[] c : new String[][]{{"28", "x", "ks"}, {"100074", "1234567890", "ks"}, {"6", "x", "gdt"}}) {
            fill(Integer.parseInt(c[0]), 2.0, "USD", c[1], "F1");
            js("fullScreenAdLoad", "F1");
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            MainActivity.nativeAndroid.messages.clear();
            js("showVideo", "");
            assertEquals(Collections.singletonList(c[2] + ";1;2.0;USD;exact;0"), heard("videoComplete"));
        }
    }

    @Test
    public void showVideoBeforeAnyRewardIdOnlyCloses() {
        launch();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        js("showVideo", "");
        // With no reward id yet, showVideo only sends an empty videoClose, and the first reward
        // load then requests R1 alone.
        assertEquals(Collections.singletonList(""), heard("videoClose"));
        fill(15, 1.0, "USD", "x", "R1");
        js("loadRewardVideo", "u1234567;R1");
        assertEquals(Collections.singletonList("R1"), ATSDK.requests);
    }

    @Test
    public void rewardClosedWithoutTheReward() {
        startAds();
        // skipOnShow closes the ad without the reward, so a toast says so and JS gets an empty
        // videoClose.
        ATSDK.skipOnShow = true;
        js("showVideo", "");
        assertEquals("未完成广告观看条件，不能获得奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(""), heard("videoClose"));
        fill(100074, 1.0, "USD", "123456789", "R1");
        js("loadRewardVideo", "u1234567;R1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The click shows up as the last field, 1, in videoComplete.
        ATSDK.clickOnShow = true;
        js("showVideo", "");
        assertEquals(Collections.singletonList("csj;1;1.0;USD;exact;1"), heard("videoComplete"));
    }

    @Test
    public void userIdFormatKeepsLoadingAfterAShow() {
        startAds("u1234567;R1");
        js("showVideo", "");
        assertEquals(1, heard("videoComplete").size());
        // With no id list, the user-id form loads R1 again right after the show.
        assertEquals("R1", ATSDK.requests.get(ATSDK.requests.size() - 1));
    }

    @Test
    public void interstitialShowsAndReloads() {
        startAds();
        ATSDK.clickOnShow = true;
        js("interAdStart", "");
        // A click and the dismiss are followed by an automatic reload that is reported as loaded.
        assertEquals(Arrays.asList("InterAdClick", "InterAdDismiss", "InterAdLoaded"), names());
        MainActivity.nativeAndroid.messages.clear();
        // The id none reports loaded and then dismissed straight away.
        js("createInterstitialAd", "none");
        assertEquals(Arrays.asList("InterAdLoaded", "InterAdDismiss"), names());
    }

    @Test
    public void bannersShowHideAndClose() {
        startAds();
        View main = banners().getChildAt(0);
        View other = banners().getChildAt(1);
        // Both banners are added hidden. bannerAd 1 shows the main one and 2 shows the other, each
        // reporting a show dot and, with clickOnShow, a click.
        assertEquals(View.GONE, main.getVisibility());
        ATSDK.clickOnShow = true;
        js("bannerAd", "1");
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(Arrays.asList("mainBannerShowDot", "mainBannerAdClick"), names());
        // Show time decides between hiding and closing. A banner shown 4 s is only hidden, while
        // one shown 11 s or 12 s is removed, its placement is requested again, and a new hidden
        // view takes its place.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        js("bannerAd", "2");
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals(Arrays.asList("bannerShowDot", "bannerAdClick"), names().subList(2, 4));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        js("hideBannerAd", "2");
        assertEquals("shown 4 s: hidden", View.GONE, other.getVisibility());
        js("hideBannerAd", "1");
        assertNull("shown 11 s: closed", main.getParent());
        assertEquals("mainB", ATSDK.requests.get(ATSDK.requests.size() - 1));
        // The reloaded main banner is added after the other one, so it now sits at index 1.
        main = banners().getChildAt(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        js("bannerAd", "1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        js("hideBannerAd", "1");
        assertEquals("shown 4 s: hidden", View.GONE, main.getVisibility());
        js("hideBannerAd", "2");
        assertNull("shown 12 s: closed", other.getParent());
        assertEquals("otherB", ATSDK.requests.get(ATSDK.requests.size() - 1));
        assertEquals(View.GONE, banners().getChildAt(1).getVisibility());
        // Each reload reports BannerAdLoaded with an empty message.
        assertEquals(Arrays.asList("", ""), heard("BannerAdLoaded"));
        // After startup, a single id with no | loads at once.
        js("createBannerAd", "solo");
        assertEquals("solo", ATSDK.requests.get(ATSDK.requests.size() - 1));
    }

    @Test
    public void fullScreenLoadsShowsAndCloses() {
        startAds();
        fill(8, 2.0, "USD", "x", "F1");
        js("fullScreenAdLoad", "F1");
        // A full-screen load reports loaded, its price and showReward; a GDT fill at 2.0 USD is
        // priced gdt;13.0.
        assertEquals(Arrays.asList("FullScreenAdLoaded", "nextFullPrice", "showReward"), names());
        assertEquals("gdt;13.0", heard("nextFullPrice").get(0));
        ATSDK.clickOnShow = true;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        MainActivity.nativeAndroid.messages.clear();
        js("fullScreenAdShow", "");
        assertEquals(Arrays.asList("FullScreenShow", "FullScreenClick", "FullScreenClose"), names().subList(0, 3));
        // With clickOnShow set, FullScreenClose carries 1.
        assertEquals(Collections.singletonList("1"), heard("FullScreenClose"));
    }

    @Test
    public void expressShowsHidesAndCloses() {
        startAds();
        FrameLayout express = activity.findViewById(R.id.express_container);
        View ad = express.getChildAt(0);
        // The express ad is added hidden. Hiding soon after a show only hides it, while hiding
        // after 11 s removes it and a new hidden ad is loaded in its place.
        assertEquals(View.GONE, ad.getVisibility());
        js("expressAdShow", "");
        assertEquals(View.VISIBLE, ad.getVisibility());
        js("expressAdHide", "");
        assertEquals(View.GONE, ad.getVisibility());
        js("expressAdShow", "");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        js("expressAdHide", "");
        assertNull(ad.getParent());
        assertEquals(Collections.singletonList(""), heard("ExpressAdLoaded"));
        assertEquals(1, express.getChildCount());
        assertEquals(View.GONE, express.getChildAt(0).getVisibility());
    }

    private TopOnSplash splash(String id) {
        Intent intent = new Intent().putExtra("splash_rit", id);
        return Robolectric.buildActivity(TopOnSplash.class, intent).setup().get();
    }

    @Test
    public void splashGoesOnToTheGame() {
        launch();
        // An empty id and the id empty both skip the ad and go straight to MainActivity, finishing
        // the splash.
        for (String id : new String[]{"", "empty"}) {
            TopOnSplash splash = splash(id);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        fill(8, 1.0, "USD", "x", "S1");
        ATSDK.clickOnShow = true;
        TopOnSplash splash = splash("S1");
        // With a fill, the splash puts its ad in splash_ad_container, reports the show and the
        // click, and finishes.
        assertEquals(Arrays.asList("SplashAdShow", "SplashAdClick"), names().subList(names().size() - 2, names().size()));
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backAfterFiveSecondsOpensTheSplash() {
        launch();
        // The second launch starts after the first is destroyed. levelFive gives the splash id,
        // and removing the login image then opens the splash.
        controller.pause().stop().destroy();
        launch();
        js("levelFive", "S1");
        js("JS_removeLoginIMG", "");
        assertEquals(TopOnSplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Returning after 3 s in the background opens nothing, while after 6 s the splash opens
        // with id S1.
        for (int seconds : new int[]{3, 6}) {
            controller.pause().saveInstanceState(new Bundle()).stop();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
            controller.restart().resume();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (seconds < 5) {
                assertNull(next);
            } else {
                assertEquals("S1", next.getStringExtra("splash_rit"));
            }
        }
    }
}
