/*
 * Robolectric tests that launch MainActivity through AppTestBase.launch and check what the app
 * sets up at start: SDK configuration, the runtime's game URL and preload folder, the launch image
 * over the runtime, the phone-state permission request, the notification channel, the wake lock
 * and the install-data request. Later tests drive the app by calling its JS interfaces with js and
 * read what the runtime sent back to JS with heard. The base class clears the static SDK counters
 * after each test, so install requests start from zero in every test.
 */
package com.talbetec.mz;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anythink.core.api.ATSDK;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fm.openinstall.OpenInstall;
import com.talbetec.mz.notifies.MyNotification;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 6: app start, main screen, upgrade, pause and resume, back key, refused permission. */
public class AppStartTest extends AppTestBase {
    /**
     * Builds the folder the app caches the game in: the files directory plus the scheme, host and
     * path of the game URL. The trailing '/' matters because the result is compared as a string
     * with the runtime's preloadPath.
     */
    private static String gamePath() {
        return RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath()
                + "/games/http/tool.egret-labs.org/Weiduan/game/";
    }

    @Test
    public void appStartSetsUpTheSdks() {
        // No launch happens here, so the SDKs must be configured when the application is created,
        // before any activity exists.
        assertEquals("YOUR_CSJ_APP_ID", TTAdSdk.config.appId);
        assertEquals("hb_53e9ded3574608e6", ATSDK.channel);
        assertEquals("YOUR_TOPON_APP_ID", ATSDK.appId);
        assertTrue(OpenInstall.initialized);
        assertTrue(JLibrary.initialized);
    }

    @Test
    public void launcherShowsTheRuntimeUnderTheLaunchImage() {
        launch();
        assertEquals("http://tool.egret-labs.org/Weiduan/game/index.html", MainActivity.nativeAndroid.gameUrl);
        assertEquals(gamePath(), MainActivity.nativeAndroid.config.preloadPath);
        // The runtime's root layout must hang directly under native_container, not somewhere
        // deeper in the view tree.
        assertSame(activity.findViewById(R.id.native_container), MainActivity.nativeAndroid.getRootFrameLayout().getParent());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is drawn on top. It must be a visible ImageView, the
        // launch image that covers the runtime until JS removes it.
        View top = content.getChildAt(content.getChildCount() - 1);
        assertTrue(top instanceof ImageView);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The first permission launch asks for must be READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(MainActivity.iwxapi);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(MyNotification.CHANNEL_ID));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, OpenInstall.installRequests);
        // Destroying the activity and launching again keeps the same application and its
        // preferences. The second launch must therefore not ask for install data again, and the
        // count stays at 1.
        controller.pause().stop().destroy();
        launch();
        assertEquals("install data is asked once per install", 1, OpenInstall.installRequests);
    }

    @Test
    public void upgradeDeletesTheCachedGameOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(gamePath(), "main.js");
        // mkdirs creates the whole cached game folder so createNewFile does not fail on a missing
        // parent.
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        app.getSharedPreferences("appVersion", Context.MODE_PRIVATE).edit().putString("APPVERSION_KEY", "1").commit();
        launch();
        assertTrue("same version keeps the game", cached.exists());
        controller.pause().stop().destroy();
        // An older stored version, "0", makes the next launch delete the cached game and store the
        // current version "1". With "1" already stored, nothing is deleted, so the deletion
        // happens once per upgrade.
        app.getSharedPreferences("appVersion", Context.MODE_PRIVATE).edit().putString("APPVERSION_KEY", "0").commit();
        launch();
        assertFalse(cached.exists());
        assertEquals("1", app.getSharedPreferences("appVersion", Context.MODE_PRIVATE).getString("APPVERSION_KEY", ""));
    }

    @Test
    public void pauseAndResumeReachTheRuntime() {
        launch();
        controller.pause();
        assertTrue(MainActivity.nativeAndroid.paused);
        controller.resume();
        assertFalse(MainActivity.nativeAndroid.paused);
        // heard reads the whole message list since launch, so this count covers launch, the pause
        // and the resume together.
        assertEquals(2, heard("getElapsedRealtime").size());
    }

    @Test
    public void backKeyAsksJsAndCloseExits() {
        launch();
        // Returning true means the back key is consumed instead of finishing the activity. The app
        // only asks JS with isCloseForAndroid; only a closeForAndroid call from JS exits the
        // runtime and finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Collections.singletonList(""), heard("isCloseForAndroid"));
        js("closeForAndroid", "");
        assertTrue(MainActivity.nativeAndroid.exited);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPhonePermissionIsReportedToJs() {
        launch();
        js("getPermission", "");
        activity.onRequestPermissionsResult(MainActivity.REQUEST_READ_PHONE_STATE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限已被用户拒绝", ShadowToast.getTextOfLatestToast());
        // The refusal alone only shows the toast and tells JS nothing. The next getPermission
        // call, made while the permission is still denied, is what sends notPermission with an
        // empty message.
        assertTrue(heard("notPermission").isEmpty());
        js("getPermission", "");
        assertEquals(Arrays.asList(""), heard("notPermission"));
    }

    @Test
    public void firstLaunchShowsNoSplashAndLevelFiveKeepsTheSplashId() {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        assertEquals("1", app.getSharedPreferences("ISFIRST_LOGIN", Context.MODE_PRIVATE).getString("isFirst", ""));
        js("levelFive", "S1");
        // A second levelFive call with an empty message must not overwrite the splash id "S1"
        // stored by the first call.
        js("levelFive", "");
        assertEquals("5", app.getSharedPreferences("LEVEL_NUMBER", Context.MODE_PRIVATE).getString("lvNum", ""));
        assertEquals("S1", app.getSharedPreferences("SPLASH_ADID", Context.MODE_PRIVATE).getString("splashId", ""));
        js("JS_removeLoginIMG", "");
        // On a first launch, removing the launch image starts no further activity. launch has
        // already drained the permission request, so any started activity would show up here.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
