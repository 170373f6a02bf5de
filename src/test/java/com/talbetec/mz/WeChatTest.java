/*
 * Tests WeChat login and share through the WeChat SDK and Robolectric's package manager. Without a
 * com.tencent.mm package the app only shows a toast. Once that package is installed with the
 * signature the SDK expects, the SDK starts intents, which the test decodes back into SendAuth and
 * SendMessageToWX requests. The login answer is sent as WeChat sends it, through MMessageActV2
 * from a context that claims the WeChat package, and WXEntryActivity must pass the code on to the
 * game through setWXCode.
 */
package com.talbetec.mz;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.talbetec.mz.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: WeChat login and share through the real WeChat SDK. */
public class WeChatTest extends AppTestBase {
    /** Installs a package com.tencent.mm signed as the SDK expects. */
    private static void installWeChat() throws Exception {
        // Reads the signature the SDK checks from its private static field, so the installed
        // package passes that check. The field is static, hence get(null).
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
        // The auth request is rebuilt from the started intent's extras to check its scope.
        auth.fromBundle(shadowOf(activity).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo", auth.scope);
        js("wxShare", "https://example.com/p");
        js("wxPYQ", "");
        assertNull("a message without ';' or empty sends nothing", shadowOf(activity).getNextStartedActivity());
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        String[][] sent = {{"https://example.com/p", "hello"}, {"https://example.com/q", "again"}};
        // Round 0 shares through wxShare to the chat scene, and round 1 through wxPYQ to the
        // timeline. Each message is the URL and the description joined by ';', and the title is
        // always "Game".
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

    @Test
    public void loginAnswerReachesTheGame() throws Exception {
        installWeChat();
        launch();
        // This context reports com.tencent.mm as its package, so the answer is sent as coming from
        // WeChat.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Both answers carry code1, but only the successful one passes it on. The cancelled one
        // gives JS an empty code.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            resp.code = "code1";
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = "com.talbetec.mz";
            args.content = "weixin://sendresp";
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            assertTrue(MMessageActV2.send(weChat, args));
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
            // WXEntryActivity must finish itself once it has handled each answer.
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        }
        assertEquals(Arrays.asList("code1", ""), heard("setWXCode"));
    }
}
