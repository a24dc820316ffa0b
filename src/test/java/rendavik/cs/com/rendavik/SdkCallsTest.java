/*
 * Exercises SDK calls other than login and payment against the test server. These are the back
 * key's quit dialog, role reports to /enter with and without a network, and update checks against
 * the server's newest version. The tests also cover account data and its clearing on logout and
 * destroy, and the friend-list text used in role reports. Most tests wait on the server's request
 * counts or on a callback result, idling the main looper until it appears.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.widget.CSMasterUPdateDialog;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SdkCallsTest extends AppTestBase {

    @Test
    public void backKeyAsksBeforeQuitting() {
        MainActivity activity = startMain().get();
        // The negative button goes first, so the activity is still alive for the second back
        // press; only the positive button may finish it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idleFor(100);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
        }
    }

    @Test
    public void roleReportReachesTheServerOrOnlyToastsOffline() {
        MainActivity activity = startMain().get();
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo.Builder()
                .setProfession("法师").setGuildName("龙门").setPower(9527).build();
        // Counts earlier /enter requests so the new report is found at index sent.
        int sent = server.requests("/enter").size();
        CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, role);
        await("the report", () -> server.requests("/enter").size() > sent);
        Map<String, String> form = server.requests("/enter").get(sent);
        assertEquals("enter", form.get("do"));
        assertEquals("法师", form.get("profession"));
        assertEquals("龙门", form.get("guild_name"));
        assertEquals("9527", form.get("power"));
        assertEquals("无", form.get("friend_list"));

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, role);
        settle();
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Offline, only the no-network toast is shown and the request count stays one above where
        // it started.
        assertEquals(sent + 1, server.requests("/enter").size());
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() {
        MainActivity activity = startMain().get();
        Boolean[] finished = new Boolean[1];
        // With the server's newest version at 2, the check must answer true and show
        // CSMasterUPdateDialog, with the download link at the end of its message.
        server.setNewestVersion(2);
        CSMasterSDK.getInstance().onCheckUpdate(activity, hasUpdate -> finished[0] = hasUpdate);
        await("the update check", () -> finished[0] != null);
        assertTrue(finished[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CSMasterUPdateDialog);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
                .endsWith(server.url("/download/game-2.apk")));

        // A stored updateSize must be reset to 0 when the server's newest version is back at 1 and
        // the check answers false.
        activity.getSharedPreferences("cs_master", Context.MODE_PRIVATE).edit().putLong("updateSize", 42).apply();
        server.setNewestVersion(1);
        finished[0] = null;
        CSMasterSDK.getInstance().onCheckUpdate(activity, hasUpdate -> finished[0] = hasUpdate);
        await("the update check", () -> finished[0] != null);
        assertFalse(finished[0]);
        assertEquals(0, activity.getSharedPreferences("cs_master", Context.MODE_PRIVATE).getLong("updateSize", -1));
    }

    @Test
    public void accountCallsAfterLogin() {
        MainActivity activity = loggedIn();
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // The platform id and member info must match the YSDK login record, with QQ as the
        // channel.
        assertEquals(ret.open_id, sdk.getPlatformId(activity));
        CSMasterMemberInfo member = sdk.onGetMemberInfo(activity);
        assertEquals(ret.open_id, member.getOpenId());
        assertEquals(ret.getAccessToken(), member.getOpenKey());
        assertEquals("QQ", member.getChannel());

        Answer<String> logout = new Answer<>();
        sdk.logout(activity, logout);
        // Logout answers on success synchronously, and member info is null afterwards.
        assertEquals("注销成功", logout.data);
        assertNull(sdk.onGetMemberInfo(activity));

        // destroySDK must leave the platform id and the saved user name as empty strings rather
        // than removing them.
        sdk.destroySDK(activity);
        assertEquals("", sdk.getPlatformId(activity));
        assertEquals("", activity.getSharedPreferences("cs_master", Context.MODE_PRIVATE).getString("userName", null));
    }

    @Test
    public void friendListIsNoneOrAJsonArray() {
        // Without friends the list text is "无"; with one friend it is a JSON array of objects
        // keyed roleid.
        assertEquals("无", new CSMasterPlatformSubUserInfo.Builder().build().buildQihoo360FriendList());
        ArrayList<Map<String, Object>> friends = new ArrayList<>();
        friends.add(Collections.singletonMap(CSMasterPlatformSubUserInfo.KEY_ROLE_ID, "r2"));
        assertEquals("[{\"roleid\":\"r2\"}]",
                new CSMasterPlatformSubUserInfo.Builder().setFriendsList(friends).build().buildQihoo360FriendList());
    }
}
