/*
 * Checks that login failures reach the game's callback with the expected error code. Each YSDK
 * login flag is fed straight into YSDKUserCallback. The server login check is then refused,
 * pointed at the wrong endpoint, sent to a port where nothing listens, and tried with no active
 * network. Finally, the device id must be read only after the phone-state permission is granted.
 * Every case hands the SDK an Answer and waits on the main looper through await, except where the
 * failure must come back before the call returns.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.DevicesUtil;
import com.lib.csmaster.callback.YSDKUserCallback;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.AccreditState;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginErrorTest extends AppTestBase {

    @Test
    public void everyYsdkLoginFlagReachesOnFailedWithItsCode() {
        // Pairs of {flag, expected code}. Listed flags pass through unchanged, while -1 and an
        // unlisted flag such as 4242 both fall to -100103, so a flag added to the callback needs a
        // row here.
        int[][] flagToCode = {{1001, 1001}, {1002, 1002}, {1003, 1003}, {1004, 1004}, {1005, 1005},
                {2000, 2000}, {2001, 2001}, {2002, 2002}, {2003, 2003}, {2004, 2004}, {3100, 3100},
                {3101, 3101}, {-1, -100103}, {4242, -100103}};
        for (int[] pair : flagToCode) {
            Answer<CSMasterGotUserInfo> answer = new Answer<>();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = pair[0];
            // answer.error is read right after OnLoginNotify returns, so the callback must fail
            // synchronously; a missing answer shows up as a NullPointerException rather than a
            // failed assertion.
            new YSDKUserCallback(RuntimeEnvironment.getApplication(), CSMasterSDK.getInstance(), answer, null).OnLoginNotify(ret);
            assertEquals("flag " + pair[0], pair[1], answer.error.getCode());
        }
    }

    @Test
    public void refusedUnreadableUnreachableOrOfflineLoginCheckReachesOnFailedOnce() {
        MainActivity activity = startMain().get();
        Map<String, String> login = new HashMap<>();
        // An empty openID must be refused with -100101 and its own message.
        login.put("openID", "");
        Answer<CSMasterGotUserInfo> refused = new Answer<>();
        CSMasterSDK.getInstance().onGotUserInfo(activity, "yyb", login, refused);
        await("the refusal", refused::answered);
        assertEquals(-100101, refused.error.getCode());
        assertEquals("登录验证失败", refused.error.getMsg());

        login.put("openID", "QQ1");
        // URL_LOGIN_VERIFY is a static field; pointing it at the /gameurl endpoint instead of
        // /login must end in the generic -100000, and TestApp.onCreate sets it back for the next
        // test.
        CSMasterHttp.URL_LOGIN_VERIFY = server.url("/gameurl");
        Answer<CSMasterGotUserInfo> unreadable = new Answer<>();
        CSMasterSDK.getInstance().onGotUserInfo(activity, "yyb", login, unreadable);
        await("the answer", unreadable::answered);
        assertEquals(-100000, unreadable.error.getCode());

        // deadUrl binds a free port and closes it again, so the connection is refused.
        CSMasterHttp.URL_LOGIN_VERIFY = deadUrl();
        Answer<CSMasterGotUserInfo> unreachable = new Answer<>();
        CSMasterSDK.getInstance().onGotUserInfo(activity, "yyb", login, unreachable);
        await("the failure", unreachable::answered);
        // settle keeps idling after the first answer, so a second onFailed posted later would
        // still be counted before failures is checked.
        settle();
        assertEquals(1, unreachable.failures);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());

        // With no active network the check fails at once, so offline.error is read without
        // waiting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer<CSMasterGotUserInfo> offline = new Answer<>();
        CSMasterSDK.getInstance().onGotUserInfo(activity, "yyb", login, offline);
        assertEquals(-100000, offline.error.getCode());
    }

    @Test
    public void deviceIdIsReadOnlyAfterThePermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        YSDKApi.login(ePlatform.QQ);
        AccreditState.setChannel(app, ePlatform.QQ);
        MainActivity activity = startMain().get();
        // Before the permission is granted the IMEI reads as an empty string, even though the
        // telephony shadow already holds one.
        assertEquals("", DevicesUtil.getIMEI(activity));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Calls the permission result by hand with request code 1, as if the user had granted it;
        // the two seconds of looper time let the login from the saved QQ record go on to the game
        // page.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(2000);

        WebView webView = activity.findViewById(R.id.webview);
        await("the game page", () -> loaded(webView).contains("session_id="));
        // Both & separators are checked, so the IMEI must sit between other query parameters, not
        // at an end.
        assertTrue(loaded(webView), loaded(webView).contains("&device_imei=867530900000001&"));
    }
}
