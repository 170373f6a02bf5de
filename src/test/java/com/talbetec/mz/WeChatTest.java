package com.talbetec.mz;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: WeChat login and share through the real WeChat SDK. */
public class WeChatTest extends AppTestBase {
    /** Installs a package com.tencent.mm signed as the SDK expects. */
    private static void installWeChat() throws Exception {
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void withoutWeChatLoginAndShareToast() {
        launch();
        js("getWXCode", "");
        assertEquals("您未安裝微信客戶端或未登录微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        js("wxShare", "https://example.com/p;hello");
        assertEquals("您未安裝微信客戶端或未登录微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAndShareReachWeChat() throws Exception {
        installWeChat();
        launch();
        js("getWXCode", "");
        SendAuth.Req auth = new SendAuth.Req();
        auth.fromBundle(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", auth.scope);
        js("wxShare", "https://example.com/p");
        js("wxPYQ", "");
        assertNull("a message without ';' or empty sends nothing", shadowOf(activity).getNextStartedActivity());
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        String[][] sent = {{"https://example.com/p", "hello"}, {"https://example.com/q", "again"}};
        for (int i = 0; i < 2; i++) {
            js(i == 0 ? "wxShare" : "wxPYQ", sent[i][0] + ";" + sent[i][1]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.fromBundle(intent.getExtras());
            assertEquals(sent[i][0], ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals(sent[i][1], req.message.description);
            assertEquals("Game", req.message.title);
            assertEquals(scenes[i], req.scene);
        }
    }
}
