/*
 * Follows login to the game page the WebView loads, both from the login page and from a saved
 * record. loginAndWait remembers the current URL, runs the login action and waits until the
 * WebView has moved off that URL. This is why tests load about:blank first when the next login is
 * expected to give the same URL. Tests check the channel saved by AccreditState, the login URL
 * kept in shared preferences, the splash giving way on a later start, and the LoginDialog shown
 * when ysdkLogin gets an empty platform.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.lib.csmaster.utils.AccreditState;
import com.lib.csmaster.utils.ResourceUtil;
import com.lib.csmaster.weiget.LoginDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

public class LoginTest extends AppTestBase {

    /**
     * Returns the first URL that differs from the one loaded before; if the login leaves the same
     * URL in place, await fails after ten seconds.
     */
    private static String loginAndWait(WebView webView, Runnable login) {
        String before = loaded(webView);
        login.run();
        await("the game page", () -> !loaded(webView).equals(before));
        return loaded(webView);
    }

    /** The README's run: the login page's part, then what the WebView loads. */
    @Test
    public void firstLoginThroughTheLoginPage() {
        MainActivity activity = startMain().get();
        // One second of looper time lets the splash give way to the login page before the bridge
        // is used.
        idleFor(1000);
        WebView webView = activity.findViewById(R.id.webview);

        String qq = loginAndWait(webView, () -> bridge(activity).ysdkLogin("QQ"));
        System.out.println("WebView 加载: " + qq);
        // The game URL is the server's /game/index.html with gid 1001 from resetState, then the
        // device IMEI, referer, lm and the session id.
        assertTrue(qq, qq.startsWith(server.url("/game/index.html?gid=1001&device_imei=")));
        assertTrue(qq, qq.contains("&referer=yyb&lm=yyb&session_id="));
        assertEquals("QQ", AccreditState.getChannel(activity));
        assertEquals(qq, SharedPreferenceUtil.getPreference(activity, "loginUrl", ""));

        String wx = loginAndWait(webView, () -> bridge(activity).ysdkLogin("WX"));
        assertNotEquals(qq, wx);
        assertEquals("WX", AccreditState.getChannel(activity));

        // With no game URL served for the package, a fresh WX login must load the URL saved from
        // the previous WX login; the finally block serves the address again for later tests.
        server.serveGame("rendavik.cs.com.rendavik", null);
        try {
            webView.loadUrl("about:blank");
            assertEquals(wx, loginAndWait(webView, () -> bridge(activity).ysdkLogin("WX")));
        } finally {
            server.serveGame("rendavik.cs.com.rendavik", server.url("/game/index.html?gid=1001"));
        }
    }

    @Test
    public void laterStartLogsInAgainFromTheRecord() {
        YSDKApi.login(ePlatform.QQ);
        // A QQ login record and channel set before start make MainActivity log in again without
        // the login page.
        AccreditState.setChannel(RuntimeEnvironment.getApplication(), ePlatform.QQ);
        MainActivity activity = startMain().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splash).getVisibility());

        idleFor(2000);
        await("the game page", () -> loaded(webView).contains("session_id="));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Once the server's game id changes to 2002, a second start must end with the login
        // failure toast rather than the game page.
        server.setGameId("2002");
        startMain();
        idleFor(2000);
        await("the failure toast", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginDialogSignsInOrReusesTheRecord() {
        MainActivity activity = startMain().get();
        idleFor(1000);
        WebView webView = activity.findViewById(R.id.webview);

        String[] users = new String[3];
        String[] buttons = {"QQ_LOGIN", "QQ_LOGIN", "WX_LOGIN"};
        for (int i = 0; i < buttons.length; i++) {
            // An empty platform name opens the LoginDialog instead of logging in.
            bridge(activity).ysdkLogin("");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
            View button = dialog.findViewById(ResourceUtil.getId(activity, buttons[i]));
            // Loading about:blank first means loginAndWait still sees a change when a reused
            // record gives the same game URL.
            webView.loadUrl("about:blank");
            loginAndWait(webView, button::performClick);
            assertFalse(dialog.isShowing());
            users[i] = Constants.userName;
        }
        // The two QQ clicks must give the same user name, and the WX click a different one.
        assertEquals("a matching record is reused", users[0], users[1]);
        assertNotEquals(users[1], users[2]);
        assertEquals("WX", AccreditState.getChannel(activity));
    }
}
