/*
 * Drives payment failures through the SDK and checks the code each one reaches. payInfo builds an
 * order for user yyb_u1 in zone 3 at ratio 10. The tests send that order with a zero amount, to a
 * closed port and with no network. They also re-check an order the server does not know until the
 * retries run out, and feed each kind of YSDK pay result straight into YSDKPayCallback. Last, they
 * call the bridge's ysdkPay while offline or with JSON lacking an amount, comparing /pay request
 * counts before and after to show nothing was sent.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.lib.csmaster.callback.YSDKPayCallback;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.YSDKPayTask;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayErrorTest extends AppTestBase {

    /**
     * The amount is a string: "0" is refused as an order parameter error below, while "6" goes on
     * to the request.
     */
    private static CSMasterCpPayInfo payInfo(String amount) {
        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        payInfo.setCpUserInfo(new CSMasterCpUserInfo.Builder().setUserName("yyb_u1").build());
        payInfo.setAmount(amount);
        payInfo.setRatio(10);
        payInfo.setZoneId("3");
        return payInfo;
    }

    @Test
    public void refusedUnreachableOrOfflineOrderAndCheckReachOnFailedOnce() {
        MainActivity activity = startMain().get();
        Answer<Bundle> answer = new Answer<>();
        // An amount of "0" must be refused with -100204 and the order parameter message.
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo("0"), answer);
        await("the refusal", answer::answered);
        assertEquals(-100204, answer.error.getCode());
        assertEquals("订单参数错误", answer.error.getMsg());

        // With URL_PAY on a closed port, both the order request and a direct YSDKPayTask check are
        // sent and must each fail.
        CSMasterHttp.URL_PAY = deadUrl();
        Answer<Bundle> order = new Answer<>();
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo("6"), order);
        Answer<Bundle> check = new Answer<>();
        YSDKPayTask.newInstance(activity, 2).doRequest(true, true, new HashMap<String, Object>(), check);
        await("both failures", () -> order.answered() && check.answered());
        // settle gives a duplicate onFailed time to arrive; each Answer must be failed exactly
        // once, the order with -100000.
        settle();
        assertEquals(1, order.failures);
        assertEquals(1, check.failures);
        assertEquals(-100000, order.error.getCode());

        // Offline, doPayBySDK must fail before returning, since offline.error is read without
        // waiting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer<Bundle> offline = new Answer<>();
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo("6"), offline);
        assertEquals(-100000, offline.error.getCode());
    }

    @Test
    public void uncheckedPaymentIsRetriedUpToItsCountThenFails() {
        MainActivity activity = startMain().get();
        Map<String, Object> check = new HashMap<>();
        check.put("game_id", "1001");
        check.put("callback", "1");
        check.put("extra_info", "UNKNOWN-ORDER");
        // Counts earlier /pay requests so that only those from this check are compared.
        int sent = server.requests("/pay").size();
        Answer<Bundle> answer = new Answer<>();
        // With a count of 2, the server must see the first request plus two retries, three in all,
        // before the order that the server does not know fails with -100201.
        YSDKPayTask.newInstance(activity, 2).doRequest(true, true, check, answer);
        // Each round lets the HTTP answer arrive and then moves looper time on by two seconds, so
        // that a scheduled retry can run; ten rounds bound the wait.
        for (int i = 0; i < 10 && !answer.answered(); i++) {
            settle();
            idleFor(2000);
        }
        assertEquals(sent + 3, server.requests("/pay").size());
        assertEquals(-100201, answer.error.getCode());
    }

    @Test
    public void everyPayResultReachesItsCode() {
        MainActivity activity = startMain().get();
        // {ret, flag, payState, code}
        int[][] cases = {{0, 0, 1, -100200}, {0, 0, 2, -100201}, {0, 0, -1, -100201}, {1, 4001, 0, -100200},
                {1, 4002, 0, -100201}, {1, 3100, 0, -100103}, {1, 9999, 0, -100201}};
        for (int[] c : cases) {
            Answer<Bundle> answer = new Answer<>();
            PayRet ret = new PayRet();
            ret.ret = c[0];
            ret.flag = c[1];
            ret.payState = c[2];
            // answer.error is read as soon as OnPayNotify returns, so the callback must answer
            // synchronously.
            new YSDKPayCallback(activity, CSMasterSDK.getInstance(), payInfo("6"), answer).OnPayNotify(ret);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], answer.error.getCode());
        }
    }

    @Test
    public void noNetworkShowsTheToastAndSendsNothing() {
        MainActivity activity = loggedIn();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int sent = server.requests("/pay").size();
        // PayTest.PAY with amount 6; the second argument is the page address handed to the bridge
        // along with the order.
        bridge(activity).ysdkPay(String.format(PayTest.PAY, "6"), "http://h5game.example/pay.html");
        idleFor(100);
        assertEquals("没有网络,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("/pay").size());
    }

    @Test
    public void payJsonWithoutAnAmountSendsNothing() {
        MainActivity activity = loggedIn();
        int sent = server.requests("/pay").size();
        // Renaming the amount key leaves the JSON with no amount, which must show the parameter
        // error toast and send nothing.
        bridge(activity).ysdkPay(String.format(PayTest.PAY, "6").replace("\"amount\"", "\"price\""), "http://h5game.example/pay.html");
        settle();
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("/pay").size());
    }
}
