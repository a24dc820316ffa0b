/*
 * Covers payment from the page bridge after a QQ login. With the server's switch limit lowered to
 * 100, a payment of 648 must open the recharge page instead of going through YSDK. Otherwise
 * payment goes through YSDK, where the paid flag on YSDKApi decides the outcome. A paid order is
 * checked until it succeeds, while an unpaid one fails after the stored orders are resent.
 * lastPayForm searches the /pay forms the server recorded from the newest back and returns the
 * first whose key holds the value, or null.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lib.csmaster.db.PayInfoDao;
import com.lib.csmaster.entity.YYBPayInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.ysdk.api.YSDKApi;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rendavik.cs.com.rendavik.app.CSH5WebviewActivity;
import rendavik.cs.com.rendavik.common.Constants;

public class PayTest extends AppTestBase {

    /**
     * Payment JSON with the amount left as %s; PayErrorTest uses it too.
     */
    static final String PAY = "{\"product\":\"元宝\",\"amount\":\"%s\",\"extra_info\":\"item-1\",\"gid\":\"1001\","
            + "\"role\":\"r1\",\"_sid\":\"3\",\"username\":\"u1\"}";

    static Map<String, String> lastPayForm(String key, String value) {
        List<Map<String, String>> forms = TestApp.server.requests("/pay");
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (value.equals(forms.get(i).get(key))) {
                return forms.get(i);
            }
        }
        return null;
    }

    @Test
    public void switchedPaymentOpensTheRechargePage() {
        MainActivity activity = loggedIn();
        // resetState sets the limit to Integer.MAX_VALUE; lowering it to 100 must send a 648
        // payment to the recharge page.
        server.setSwitchLimit(100);
        bridge(activity).ysdkPay(String.format(PAY, "648"), "http://h5game.example/pay.html");
        Intent intent = awaitStarted(activity, CSH5WebviewActivity.class);
        // The started intent is fed into a real CSH5WebviewActivity, so its title, loaded page and
        // close button can be checked.
        CSH5WebviewActivity page = Robolectric.buildActivity(CSH5WebviewActivity.class, intent).setup().get();
        assertEquals("充值中心", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://h5game.example/pay.html", loaded((WebView) page.findViewById(R.id.webview)));
        page.findViewById(R.id.cs_pay_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void unpaidSdkPaymentResendsStoredOrdersThenFails() {
        MainActivity activity = loggedIn();
        // A user name with a space, & and = checks that form values reach the server unchanged.
        Constants.userName = "玩家 a&b=c";
        String openId = openId();
        // A stored order for the same open id must be resent with callback 1 and its own user
        // name, then removed once the payment fails.
        new PayInfoDao(activity).insert(openId, "OLD1", "3", "u 1&2", "6");

        bridge(activity).ysdkPay(String.format(PAY, "6"), "http://h5game.example/pay.html");
        await("the failure toast", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1", lastPayForm("extra_info", "OLD1").get("callback"));
        assertEquals("u 1&2", lastPayForm("extra_info", "OLD1").get("username"));
        Map<String, String> order = lastPayForm("username", Constants.userName);
        assertEquals("6", order.get("amount"));
        // An amount of 6 must reach YSDK as a save value of 60.
        assertEquals("60", YSDKApi.getLastSaveValue());
        assertTrue(new PayInfoDao(activity).query(openId).isEmpty());
    }

    @Test
    public void paidSdkPaymentIsCheckedAndSucceeds() {
        MainActivity activity = loggedIn();
        // Cleared so that await can tell when the new order id has been set.
        CSMasterSDK.ysdkExt = null;
        YSDKApi.setPaid(true);

        bridge(activity).ysdkPay(String.format(PAY, "6"), "http://h5game.example/pay.html");
        await("the first check", () -> CSMasterSDK.ysdkExt != null && lastPayForm("extra_info", CSMasterSDK.ysdkExt) != null);
        List<YYBPayInfo> stored = new PayInfoDao(activity).query(openId());
        assertEquals(CSMasterSDK.ysdkExt, stored.get(0).getAppgame_order_id());

        // Once the server marks the order paid, fifteen seconds of looper time let the scheduled
        // re-check find it, show the success toast and remove the stored order.
        server.markPaid(CSMasterSDK.ysdkExt);
        idleFor(15000);
        await("the success toast", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new PayInfoDao(activity).query(openId()).isEmpty());
    }
}
