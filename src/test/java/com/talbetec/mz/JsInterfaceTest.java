/*
 * Tests single JS interfaces of MainActivity. Each test launches, calls an interface by name
 * through js, and checks one of four things: the messages JS heard, the page the app opened, the
 * AppLog events, or state kept by the activity. openedPage takes the next started activity, builds
 * it and reads the URL its WebView last loaded, so it is used once per opened page. The OAID set
 * for a test is cleared after it, besides the resets done by the base class.
 */
package com.talbetec.mz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 10, 12 and 15 to 20: the JS interfaces of the main screen. */
public class JsInterfaceTest extends AppTestBase {
    @After
    public void clearOaid() {
        MdidSdkHelper.oaid = null;
    }

    private String openedPage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so it must be WebViewActivity's
        // intent here, and a later call sees only activities started after it.
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        android.view.ViewGroup content = web.findViewById(android.R.id.content);
        // The WebView is expected as the first child of WebViewActivity's content view.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void sendToNativeEchoes() {
        launch();
        js("sendToNative", "hi");
        assertEquals(Collections.singletonList("Get message: hi"), heard("sendToJS"));
    }

    @Test
    public void initGameSendsLanguageScreenAndVersion() {
        launch();
        js("JS_initGame", "");
        // The first message must be lowercase letters, a dash, optional uppercase letters, '|' and
        // digits, for example "en-US|42".
        assertTrue(heard("sendSysLanToJS").get(0).matches("[a-z]+-[A-Z]*\\|\\d+"));
        assertEquals(1, heard("isBangsScreen").size());
        assertEquals(Collections.singletonList("1"), heard("sendAppVersion"));
    }

    @Test
    public void codaPaymentOpensItsPage() {
        launch();
        js("JS_openCodaWebView", "T42|9");
        // The whole message "T42|9" goes back to JS unchanged, while only the part before '|'
        // becomes txn_id in the page URL.
        assertEquals(Collections.singletonList("T42|9"), heard("JAVA_InquiryPaymentResult"));
        assertEquals("https://airtime.codapayments.com/airtime/begin?type=3&txn_id=T42&browser_type=mobile-web", openedPage());
    }

    @Test
    public void serviceAgreementOpensItsPageUnlessEmpty() {
        launch();
        js("JS_openServiceAgreementWebView", "");
        // An empty address opens nothing. A non-empty address is opened with
        // browser_type=mobile-web appended as a query.
        assertNull(shadowOf(activity).getNextStartedActivity());
        js("JS_openServiceAgreementWebView", "https://example.com/terms");
        assertEquals("https://example.com/terms?browser_type=mobile-web", openedPage());
    }

    @Test
    public void removeLoginImageSendsChannelAndHidesImage() {
        // Install data set before launch supplies channelCode and bindData when JS removes the
        // launch image.
        OpenInstall.installData = new AppData("ch1", "bd1");
        launch();
        js("JS_removeLoginIMG", "");
        assertEquals(Collections.singletonList("1"), heard("simulator"));
        assertEquals(Collections.singletonList("ch1"), heard("channelCode"));
        assertEquals(Collections.singletonList("bd1"), heard("bindData"));
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void wakeUpDataReplacesTheChannel() {
        launch();
        OpenInstall.wakeUpData = new AppData("wake", "w1");
        // Wake-up data that arrives with a new intent after launch replaces the channel taken from
        // the install data.
        controller.newIntent(new Intent(activity, MainActivity.class));
        idle();
        js("JS_removeLoginIMG", "");
        assertEquals(Collections.singletonList("wake"), heard("channelCode"));
    }

    @Test
    public void registeredReportsOnceWithPermission() {
        launch();
        js("registered", "");
        // Without READ_PHONE_STATE, registered reports nothing. After the grant, it uses the
        // Android id as the user id, configures AppLog, and reports a register and a purchase
        // event.
        assertTrue("no report without the phone permission", AppLog.events.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        js("registered", "");
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals(androidId, AppLog.userUniqueId);
        assertEquals("YOUR_APPLOG_APP_ID", AppLog.config.appId);
        assertEquals(Arrays.asList("register=wechat;true", "purchase=1;true"), AppLog.events);
    }

    @Test
    public void customizeEventReportsNamedEventsOnly() {
        launch();
        // An empty event name is ignored; a named event is reported with the value 1.
        js("customizeEvent", "");
        js("customizeEvent", "level_up");
        assertEquals(Collections.singletonList("level_up=1"), AppLog.events);
    }

    @Test
    public void imeiAndOaidNeedThePermission() {
        MdidSdkHelper.oaid = "oaid-1";
        launch();
        js("getImeiAndOaid", "");
        // Without the permission, JS hears "0" under setImeiAndOaid. With it, the IMEI and the
        // OAID come as separate messages.
        assertEquals(Collections.singletonList("0"), heard("setImeiAndOaid"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        js("getImeiAndOaid", "");
        assertEquals(Collections.singletonList("860000000000001"), heard("setImei"));
        assertEquals(Collections.singletonList("oaid-1"), heard("setOaid"));
    }

    @Test
    public void appIdIsSent() {
        launch();
        js("getAppID", "");
        assertEquals(Collections.singletonList("YOUR_WX_APP_ID"), heard("setAppID"));
    }

    @Test
    public void settingsFromJs() {
        launch();
        js("adCallMode", "1");
        assertEquals("1", activity.adLoadType);
        js("isServerAd_add", "1");
        // isServerAd_add works inversely: "1" gives false and "0" gives true.
        assertFalse(activity.getIsServer());
        js("isServerAd_add", "0");
        assertTrue(activity.getIsServer());
        activity.updateAdTypeCount("fullNum", 3);
        js("adUpperLimit", "4");
        // With fullNum at 3, a limit of 4 is not reached, while a limit of 3 is.
        assertFalse(activity.getReachTheUpperLimit());
        js("adUpperLimit", "3");
        assertTrue(activity.getReachTheUpperLimit());
        // The interface is looked up with its trailing space, as registered. It resets the fullNum
        // show count to 0.
        js("TheNextDay ", "");
        assertEquals(0, activity.getADShowCount("fullNum"));
    }
}
