/*
 * Handles the result of one in-game YSDK payment and reports the final outcome to the caller's
 * paycallback. A finished payment is not reported straight away: build packs the login tokens and
 * order fields into a request, YSDKPayTask sends it to the server for checking, and only that
 * answer reaches paycallback. Every other outcome goes straight to paycallback as a failure code.
 * Before that, the local pending orders stored under the player's openId are deleted through
 * PayInfoDao. The login record is read twice: once in the constructor for that cleanup, and again
 * in build for the tokens.
 */
package com.lib.csmaster.callback;

import android.content.Context;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.db.PayInfoDao;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.YSDKPayTask;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝的支付回调
 * */
public class YSDKPayCallback implements PayListener {
    /**
     * Holds one payment's context; each instance serves exactly one order and forwards every
     * outcome to paycallback, except unlisted payState values, which never call it.
     */
    private Context mContext;
    /**
     * Gets onSuccess only after the server has confirmed a completed payment; every other outcome
     * reaches it through onFailed.
     */
    private CSMasterCallBack<Bundle> paycallback;
    private CSMasterSDK ysdkMasterSDK;
    private CSMasterCpPayInfo payInfo;
    /**
     * Snapshot of the login record taken when this callback is created. Its open_id is the key for
     * every local order delete, even if the login changes before the payment result arrives.
     */
    private UserLoginRet loginRet;


    public YSDKPayCallback(Context context,CSMasterSDK ysdkMasterSDK,CSMasterCpPayInfo payInfo,CSMasterCallBack<Bundle> paycallback){
        this.paycallback = paycallback;
        this.ysdkMasterSDK = ysdkMasterSDK;
        this.mContext = context;
        this.payInfo = payInfo;
        loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
    }




    
    @Override
    public void OnPayNotify(PayRet payRet) {
        // A ret of 0 means YSDK returned a payment result, and payState is checked. Any other ret
        // is checked by flag instead.
        if (payRet.ret == 0) {
            switch (payRet.payState) {
                case 0://0支付完成，但发货状态需要查询
                    LogUtil.e("tag", "用户支付成功，支付金额" + payRet.realSaveNum + ";使用渠道：" + payRet.payChannel
                            + ";发货状态：" + payRet.provideState + ";业务类型：" + payRet.extendInfo +";"+ "建议查询余额：" +payRet.toString());
                    // A completed payment is not trusted on the client side. It is turned into a
                    // request map, and the server's reply decides success or failure.
                    Map<String, Object> data = build(payRet);
                    //向服务端校验本次支付
                    YSDKPayTask.newInstance(mContext, 7).doRequest(CSMasterSDK.getInstance().masterConfig.isDebug(), true, data, new CSMasterCallBack<Bundle>() {
                        // Local pending orders are cleared only after the server confirms the
                        // payment, and paycallback is told after that cleanup.
                        @Override
                        public void onSuccess(Bundle bundle) {
                            //删除本地本次欲充值的订单
                            new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                            paycallback.onSuccess(bundle);
                        }

                        // A failed check passes the server's error through unchanged and leaves
                        // the local pending orders in place.
                        @Override
                        public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                            paycallback.onFailed(masterErrorInfo);
                        }
                    });

                    break;
                case 1://1取消支付
                    LogUtil.e("tag", "用户取消支付：" + payRet.toString());
                    //删除本地本次欲充值的订单
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    // Cancels map to -100200, failures and unknown results to -100201, and an
                    // expired login to -100103. The same mapping is used in both branches.
                    paycallback.onFailed(new CSMasterErrorInfo(-100200,"支付取消"));
                    break;
                case 2://2支付异常
                    LogUtil.e("tag", "支付异常" + payRet.toString());
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    paycallback.onFailed(new CSMasterErrorInfo(-100201,"支付失败"));
                    break;
                // An unknown result is still treated as final here. The orders are cleared and
                // -100201 is reported, the same code as a failure, with only the message text
                // different.
                case -1://-1支付结果未知，建议查询余额
                    //删除本地本次欲充值的订单
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    LogUtil.e("tag", "用户支付结果未知，建议查询余额：" + payRet.toString());
                    paycallback.onFailed(new CSMasterErrorInfo(-100201,"支付结果未知"));
                    break;
                default:
                    break;
            }

        } else {
            // Unlike the payState switch, the default case here also clears orders and calls
            // onFailed. So every nonzero ret reaches paycallback.
            switch (payRet.flag) {
                case 4001://用户取消支付
                    //删除本地本次欲充值的订单
                    LogUtil.e("tag", "用户取消支付：" + payRet.toString());
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    paycallback.onFailed(new CSMasterErrorInfo(-100200,"支付取消"));
                    break;

                case 4002://用户支付失败
                    LogUtil.e("tag", "支付失败，参数错误" + payRet.toString());
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    paycallback.onFailed(new CSMasterErrorInfo(-100201,"支付失败"));
                    break;
                // Flag 3100 becomes -100103, which tells the caller that a new login is needed
                // rather than that the payment failed.
                case 3100://登录态过期，请重新登录
                    //删除本地本次欲充值的订单
                    LogUtil.e("tag", "登录态过期，请重新登录：" + payRet.toString());
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    paycallback.onFailed(new CSMasterErrorInfo(-100103,"请重新登陆"));
                    break;
                default://支付异常
                    LogUtil.e("tag", "支付异常" + payRet.toString());
                    //删除本地本次欲充值的订单
                    new PayInfoDao(mContext).deleteAllByOpenId(loginRet.open_id);
                    paycallback.onFailed(new CSMasterErrorInfo(-100201,"支付失败"));
                    break;
            }
        }
    }

    /**
     * Builds the body of the server check. The tokens go into paymap, which becomes a JSON string
     * under "data", and the order fields sit beside it in the outer map.
     */
    public Map<String, Object> build(PayRet payRet) {

        Map<String, Object> paymap = new HashMap<>();

        UserLoginRet ret = new UserLoginRet();
        // The return value of getLoginRecord is compared with ePlatform QQ and WX values below to
        // pick which token becomes openkey.
        int platform = YSDKApi.getLoginRecord(ret);
        // QQ sends the pay token and WX the access token as openkey; any other platform leaves
        // openkey out of the data.
        if (platform == ePlatform.QQ.val()) {
            paymap.put("openkey", ret.getPayToken());
        } else if (platform == ePlatform.WX.val()) {
            paymap.put("openkey", ret.getAccessToken());
        }

        paymap.put("openID", ret.open_id);
        paymap.put("pf", ret.pf);
        paymap.put("pfkey", ret.pf_key);
        // The zone id is sent twice, as zoneid inside the JSON data and as _server in the outer
        // map.
        paymap.put("zoneid", payInfo.getZoneId());

        /**
         * yyb-应用宝游戏内支付
         */

        Map<String, Object> map = new HashMap<>();
        map.put("cp", "yyb");
        map.put("game_id", ConfigUtil.getAppgameAppId(mContext));//游戏ID
        // The value stored here is a string, not a nested map, so the server receives data as
        // serialized JSON text.
        map.put("data", getJsonToken(paymap));//data参数
        map.put("extra_info", CSMasterSDK.ysdkExt);//extra_info为接入的道具列表信息
        map.put("callback", "1");
        map.put("username", payInfo.getCpUserInfo().getUserName());
        // The amount comes from the order info the caller passed in, not from the realSaveNum that
        // YSDK reported.
        map.put("amount", payInfo.getAmount());
        map.put("_server", payInfo.getZoneId());

        return map;
    }



    /**
     * Copies each map entry into a JSONObject and returns it as text. Because the source is a
     * HashMap, the key order in the output is not fixed.
     */
    private String getJsonToken(Map<String, Object> map) {

        JSONObject dataObject = new JSONObject();

        for (String key : map.keySet()) {
            // If put throws a JSONException, that entry is skipped and the rest are still written.
            // No error reaches the caller.
            try {
                dataObject.put(key, map.get(key));
            } catch (JSONException e) {

            }
        }
        String dataJson = dataObject.toString();

        LogUtil.e("pay check data-json built");

        return dataJson;
    }



}
