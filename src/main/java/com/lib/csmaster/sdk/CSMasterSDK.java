/*
 * Adapts the base master SDK to the YSDK API. It forwards activity lifecycle events and intents to
 * YSDK, starts QQ or WX logins or reuses the stored login record, and builds member info from that
 * record. A payment first resubmits orders still stored in the local payInfo table, then asks the
 * server for a new order, stores it locally and starts a YSDK recharge. initGameActivity must run
 * before onCreate, and onCreate before login, because gameActivity and isInited are set in that
 * order. Login state is kept in static fields that other classes can read.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.callback.YSDKBuglyCallback;
import com.lib.csmaster.callback.YSDKPayCallback;
import com.lib.csmaster.callback.YSDKUserCallback;
import com.lib.csmaster.db.PayInfoDao;
import com.lib.csmaster.entity.YYBPayInfo;
import com.lib.csmaster.utils.AccreditState;
import com.lib.csmaster.utils.YSDKPayTask;
import com.lib.csmaster.weiget.LoginDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterSDK extends CSMasterBaseSDK {

    /**
     * The single instance, also handed to the user and pay callbacks created in login and
     * getyybOrder.
     */
    private static CSMasterSDK masterSDK;
    private String switchUrl;
    private String id;
    private String isSwitch;
    /**
     * Set only at the end of onCreate; until then login shows a toast and starts no login.
     */
    private boolean isInited = false;
    private Activity gameActivity;
    /**
     * Cleared by logout and read by onGetMemberInfo, which returns null while it is false.
     */
    public static boolean isLogined=false;
    private CSMasterPlatformSubUserInfo mUserInfo;
    private int maxAmount;
    private ProgressDialog progressDialog;
     /**
      * Holds the order id of the most recent recharge, the same value passed to YSDKApi.recharge
      * as its ext argument.
      */
     public static String ysdkExt;
    /**
     * money and userName are filled from the map that the login callback delivers on success.
     */
    private Float money;
    private String userName;

    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (objects) {
                masterSDK = new CSMasterSDK();
            }
        }
        return masterSDK;
    }

    /**
     * Everything else in this class calls YSDK with gameActivity, so this must run before onCreate
     * or any login or pay call.
     */
    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
        gameActivity = activity;
    }

    /**
     * Starts YSDK, registers the crash listener and passes in the launch intent before marking the
     * SDK as initialised, so login works only after all three steps.
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        YSDKApi.onCreate(gameActivity);
        YSDKApi.setBuglyListener(new YSDKBuglyCallback());
        YSDKApi.handleIntent(gameActivity.getIntent());
        isInited = true;
    }

    public void login(Context context,String type, CSMasterCallBack<CSMasterGotUserInfo> masterLoginCallBack) {
        super.login(context, masterLoginCallBack);
        Log.e("tag","调用登录");
        if (!isInited) {
            Toast.makeText(context, "尚未初始化", Toast.LENGTH_SHORT).show();
        } else {
            YSDKApi.setUserListener(new YSDKUserCallback(context, masterSDK, masterLoginCallBack,new CSMasterCallBack<Map<String, Object>>() {
                        @Override
                        public void onSuccess(Map<String, Object> objectMap) {
                            // The value goes through String.valueOf first, so a missing "money"
                            // entry becomes the text "null" and Float.valueOf throws a
                            // NumberFormatException.
                            money = Float.valueOf(String.valueOf(objectMap.get("money")));
                            userName = String.valueOf(objectMap.get("userName"));
                        }
                        @Override
                        public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        }
                    })
            );
            // A null type always starts a QQ login; a type other than "WX" or "QQ" shows the login
            // dialog, where the player picks one.
            if (type==null){
                Log.e("tag","默认登录");
                YSDKApi.login(ePlatform.QQ);
            }else {
                // When the saved login record already uses the requested platform, the record is
                // reused through autoLogin instead of starting a new login; for example, type "WX"
                // with a saved QQ record goes to YSDKApi.login(ePlatform.WX).
                ePlatform platform = getPlatform();
                Log.e("tag","platform:"+platform);
                if (platform==ePlatform.WX && type.equals("WX")) {
                    autoLogin();
                }else if (platform==ePlatform.QQ && type.equals("QQ")) {
                    autoLogin();
                } else {
                    if (type.equals("WX")) {
                        YSDKApi.login(ePlatform.WX);
                    } else if (type.equals("QQ")) {
                        YSDKApi.login(ePlatform.QQ);
                    } else {
                        new LoginDialog(gameActivity).show();
                    }
                }
            }
        }
    }

    /**
     * The context argument is ignored; the channel is read for the base class's mActivity.
     */
    public String getLoginType(Context context) {
        return AccreditState.getChannel(mActivity);
    }

    /**
     * Loads the saved login record and hands it to the user callback as if a login had just
     * finished.
     */
    private void autoLogin() {//自动登录
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        YSDKUserCallback.autoLogin(ret);
    }

    /**
     * Only a record whose flag is 0 is mapped to a platform; any other flag gives None, so login
     * never takes the autoLogin branch and starts a fresh login.
     */
    public ePlatform getPlatform() {
        ePlatform plat = ePlatform.None;
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if(ret.flag == 0){
            plat = ePlatform.getEnum(ret.platform);
        }
        return  plat;
    }

    /**
     * Returns null unless isLogined is true. Only a WX record takes the pay token as the open key
     * and channel "WX"; any other platform value, None included, takes the access token and
     * channel "QQ".
     */
    @Override
    public CSMasterMemberInfo onGetMemberInfo(Context context) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        CSMasterMemberInfo memberInfo=null;
        if (isLogined) {
             memberInfo=new CSMasterMemberInfo();
            String openId=ret.open_id;
            String openKey;
            if(ePlatform.getEnum(ret.platform) == ePlatform.WX){
                openKey= ret.getPayToken();
                memberInfo.setChannel("WX");
            }else{
                openKey=ret.getAccessToken();
                memberInfo.setChannel("QQ");
            }
            memberInfo.setOpenId(openId);
            memberInfo.setOpenKey(openKey);
            memberInfo.setObject(ret);
        }
        return memberInfo;
    }

    /**
     * Stored orders are resubmitted before a new one is built, because checkLocalOrder runs first
     * and doPayBySDK continues only when it returns true.
     */
    @Override
    public void doPayBySDK(final Context context,final CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);
        if (checkLocalOrder()) {
            Map<String, Object> paymap = new HashMap<String, Object>();
            UserLoginRet ret = new UserLoginRet();
            int platform = YSDKApi.getLoginRecord(ret);
            // The platform that getLoginRecord returns selects the key: QQ sends the pay token, WX
            // the access token, and any other value leaves "openkey" out of the map.
            if (platform == ePlatform.QQ.val()) {
                paymap.put("openkey", ret.getPayToken());
            } else if (platform == ePlatform.WX.val()) {
                paymap.put("openkey", ret.getAccessToken());
            }
            // The account fields come from the current login record, while the zone comes from the
            // game's pay info.
            paymap.put("openID", ret.open_id);
            paymap.put("pf", ret.pf);
            paymap.put("pfkey", ret.pf_key);
            paymap.put("zoneid", masterCpPayInfo.getZoneId());
            getyybOrder(masterCpPayInfo, paymap, ret, masterPayCallBack);
        }
    }

    /**
     * Requests an order for channel "yyb" from the server. On success the order is stored locally
     * before the recharge starts, so a later checkLocalOrder can resubmit it; on failure the error
     * goes straight to the caller's pay callback.
     */
    public void getyybOrder(final CSMasterCpPayInfo masterCpPayInfo, Map<String, Object> paymap, final UserLoginRet ret, final CSMasterCallBack<Bundle> masterPayCallBack) {
        onGotOrderInfo(gameActivity, getChannelName(), masterCpPayInfo, paymap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo csMasterGotPayInfo) {
                LogUtil.e("tag", "生成订单成功");
                PayInfoDao payInfoDao = new PayInfoDao(gameActivity);
                payInfoDao.insert(ret.open_id, csMasterGotPayInfo.getOrderId(), masterCpPayInfo.getZoneId(), masterCpPayInfo.getCpUserInfo().getUserName(), masterCpPayInfo.getAmount());
                // The recharge always uses zone "1", while the stored row and the order request
                // carry the game's own zone id.
                String zoneId = "1";
                Log.e("tag", "区服：" + zoneId);
                // Amount is parsed as an integer and multiplied by the ratio; amount "6" with
                // ratio 10 gives 60. A non-integer amount such as "6.00" throws a
                // NumberFormatException here.
                String saveValue = String.valueOf(Integer.valueOf(masterCpPayInfo.getAmount()) * masterCpPayInfo.getRatio());
                boolean isCanChange = false;
                ysdkExt = csMasterGotPayInfo.getOrderId();
                YSDKApi.recharge(zoneId, saveValue, isCanChange, null, ysdkExt, new YSDKPayCallback(gameActivity, masterSDK, masterCpPayInfo, masterPayCallBack));
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                LogUtil.e("tag", "生成订单失败");
                masterPayCallBack.onFailed(masterErrorInfo);
            }
        });
    }

    /**
     * Shows a progress dialog, loads every stored row for the current open id and sends one
     * YSDKPayTask request per row. The dialog is dismissed as soon as the loop ends, and the
     * method returns true on every path that finishes.
     */
    private boolean checkLocalOrder() {
         progressDialog = DialogUtil.showProgress(gameActivity, "请稍候..", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        final UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        PayInfoDao payInfoDao = new PayInfoDao(gameActivity);
        ArrayList<YYBPayInfo> payList = payInfoDao.query(ret.open_id);
        Log.e("tag", "payList:" + payList.size());
        if (payList.size() > 0) {
            for(int i = 0; i < payList.size(); ++i) {
                Map<String, Object> parameter = build(payList.get(i));
                YSDKPayTask task = YSDKPayTask.newInstance(gameActivity, 0);
                task.doRequest(masterConfig.isDebug(), false, parameter, new CSMasterCallBack<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The first request to succeed calls deleteAllByOpenId with the player's
                        // open id, which covers the rows of the other requests in the same loop as
                        // well.
                        PayInfoDao payInfoDao1=new PayInfoDao(mActivity);
                        payInfoDao1.deleteAllByOpenId(ret.open_id);
                        LogUtil.i("tag","查询本地订单成功：onSuccess");
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                        LogUtil.i("tag","查询本地订单成功：onFailed");
                    }
                });
            }
        }
        progressDialog.dismiss();
        return true;
    }

    /**
     * With a null callback nothing happens: isLogined stays set and YSDK is not logged out.
     */
    @Override
    public void logout(Context context, CSMasterCallBack<String> masterLogoutCallBack) {
        if (masterLogoutCallBack != null) {
            isLogined=false;
            YSDKApi.logout();
            masterLogoutCallBack.onSuccess("注销成功");
        }
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction masterGameAction, CSMasterPlatformSubUserInfo cpSubUserInfo) {
        super.submitUserInfo(context, masterGameAction, cpSubUserInfo);
        // Keeps the last role info the game submitted.
        mUserInfo = cpSubUserInfo;
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        YSDKApi.onResume(gameActivity);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        YSDKApi.onPause(gameActivity);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        YSDKApi.onStop(gameActivity);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        YSDKApi.onDestroy(gameActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        YSDKApi.onRestart(gameActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        // Newer intents go to YSDK just as the launch intent does in onCreate.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean hadPlatformQuitUI() {
        return false;
    }

    @Override
    public String[] getConfigKeys() {
        // Configuration entries this channel reads.
        return new String[]{"qqId", "qqKey", "wxId", "wxKey", "payKey"};
    }

    @Override
    public String getChannelName() {
        return "yyb";
    }

    @Override
    public String getPlatformVersion() {
        return "v1.3.6_841";
    }

    /**
     * Rebuilds the order request for one stored row. It uses the same open key rule as doPayBySDK
     * and takes the account fields from the current login record, not from the row. The account
     * map goes as JSON under "data", with the stored order id as "extra_info" and the row's role
     * name, amount and zone id.
     */
    private Map<String, Object> build(YYBPayInfo yybPayInfo) {
        Map<String, Object> paymap = new HashMap<>();
        UserLoginRet ret = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(ret);
        if (platform == ePlatform.QQ.val()) {
            paymap.put("openkey", ret.getPayToken());
        } else if (platform == ePlatform.WX.val()) {
            paymap.put("openkey", ret.getAccessToken());
        }
        paymap.put("openID", ret.open_id);
        paymap.put("pf", ret.pf);
        paymap.put("pfkey", ret.pf_key);
        paymap.put("zoneid",yybPayInfo.getZoneid());
        Map<String, Object> map = new HashMap<>();
        map.put("cp", "yyb");
        map.put("game_id", ConfigUtil.getAppgameAppId(gameActivity));
        map.put("data", getJsonToken(paymap));
        map.put("extra_info", yybPayInfo.getAppgame_order_id());
        map.put("callback", "1");
        map.put("username", yybPayInfo.getRoleName());
        map.put("amount", yybPayInfo.getAmount());
        map.put("_server", yybPayInfo.getZoneid());
        return map;
    }

    /**
     * Copies each map entry into a JSON object. An entry whose put throws a JSONException, such as
     * a NaN or infinite double, is left out without notice. The key order follows the HashMap, not
     * the order of insertion.
     */
    private String getJsonToken(Map<String, Object> map) {
        JSONObject obj = new JSONObject();
        Iterator<String> its = map.keySet().iterator();
        while(its.hasNext()) {
            String key = its.next();
            try {
                obj.put(key, map.get(key));
            } catch (JSONException e) {
            }
        }
        String tokenJson = obj.toString();
        // only the keys are logged, the values hold login tokens
        LogUtil.e("pay check data-json keys:"+map.keySet());
        return tokenJson;
    }
}
