/*
 * Checks the WeChat entry activity and the crash handler. fromWeChat builds an intent for
 * YSDKWXEntryActivity carrying the _wxapi_ extras it reads. A login answer must be passed on to
 * MainActivity with wx_ extras and finish the entry activity, while a request is passed on and
 * leaves it open. The crash test installs a recording default handler and lets CrashHandler wrap
 * it. It then checks that a crash is both posted to /log and handed on, and restores the handler
 * afterwards.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cs.master.utils.CrashHandler;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WxAndCrashTest extends AppTestBase {

    private static Intent fromWeChat(String command) {
        return new Intent(RuntimeEnvironment.getApplication(), YSDKWXEntryActivity.class)
                .putExtra("_wxapi_appid", "wx_app_id")
                .putExtra("_wxapi_command", command)
                .putExtra("_wxapi_transaction", "t1")
                .putExtra("_wxapi_openid", "wx_open_1")
                .putExtra("platformId", "wechat");
    }

    @Test
    public void weChatLoginAnswerGoesToTheLaunchActivityAndTheSdk() {
        Intent answer = fromWeChat("auth_resp").putExtra("_wxapi_errcode", 0).putExtra("_wxapi_code", "CODE1");
        YSDKWXEntryActivity entry = Robolectric.buildActivity(YSDKWXEntryActivity.class, answer).setup().get();

        Intent go = awaitStarted(entry, MainActivity.class);
        assertEquals("onResp", go.getStringExtra("wx_callback"));
        assertEquals("CODE1", go.getStringExtra("wx_code"));
        assertEquals(0, go.getIntExtra("wx_errCode", -1));
        assertEquals("wx_open_1", go.getStringExtra("wx_openId"));
        assertEquals("wechat", go.getStringExtra("platformId"));
        assertTrue(entry.isFinishing());

        // Delivering the forwarded intent to a new MainActivity must hand the very same Intent
        // object to YSDK.
        startMain().newIntent(go);
        assertSame(go, YSDKApi.getHandledIntent());
    }

    @Test
    public void weChatRequestGoesToTheLaunchActivity() {
        Intent request = fromWeChat("show_req").putExtra("_wxapi_ext_info", "tag1").putExtra("_wxapi_message_ext", "ext1");
        YSDKWXEntryActivity entry = Robolectric.buildActivity(YSDKWXEntryActivity.class, request).setup().get();

        Intent go = awaitStarted(entry, MainActivity.class);
        assertEquals("onReq", go.getStringExtra("wx_callback"));
        assertEquals("tag1", go.getStringExtra("wx_mediaTagName"));
        assertEquals("ext1", go.getStringExtra("messageExt"));
        assertEquals("t1", go.getStringExtra("wx_transaction"));
        // A request leaves the entry activity open.
        assertFalse(entry.isFinishing());
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // Installed before init, so CrashHandler finds it as the handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            int sent = server.requests("/log").size();
            IllegalStateException crash = new IllegalStateException("boom");
            // Calls the installed handler directly on this thread instead of throwing, so the test
            // keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn[0]);
            Map<String, String> report = server.requests("/log").get(sent);
            assertEquals("1001", report.get("game_id"));
            assertEquals("yyb", report.get("channel"));
            // The report carries game id 1001, channel yyb and the app's version name.
            assertEquals("v1.3.6_841", report.get("version"));
            assertTrue(report.get("log").contains("java.lang.IllegalStateException: boom"));
            assertTrue(report.get("device").contains("Android"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
