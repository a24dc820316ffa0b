package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Stand-in for YSDK, Tencent's sign-in and billing service, which is not rebuilt here. It keeps the
 * listeners and one login record: login makes a fresh record for that platform and tells the user
 * listener; recharge answers unpaid unless a test's own call to {@link #setPaid} says paid; the
 * lifecycle calls do nothing.
 */
public class YSDKApi {

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static UserLoginRet record = new UserLoginRet();
    private static Intent handledIntent;
    private static boolean paid;
    private static String lastSaveValue;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = platform.name() + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        UserLoginRet notified = new UserLoginRet();
        getLoginRecord(notified);
        if (userListener != null) {
            userListener.OnLoginNotify(notified);
        }
    }

    /**
     * Fills ret with the kept record; returns its platform (0 when there is none).
     */
    public static int getLoginRecord(UserLoginRet ret) {
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        return record.platform;
    }

    public static void logout() {
        record = new UserLoginRet();
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        lastSaveValue = saveValue;
        PayRet ret = new PayRet();
        if (record.flag != 0) {
            ret.ret = 1;
            ret.flag = 3100;
        } else {
            ret.ret = 0;
            ret.payState = paid ? 0 : 2;
            ret.realSaveNum = paid ? Integer.parseInt(saveValue) : 0;
            ret.extendInfo = ysdkExtInfo;
        }
        listener.OnPayNotify(ret);
    }

    /** For tests only: makes recharge answer paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The amount that the last recharge asked for. */
    public static String getLastSaveValue() {
        return lastSaveValue;
    }

    public static void handleIntent(Intent intent) {
        handledIntent = intent;
    }

    /** The last intent handed to {@link #handleIntent}. */
    public static Intent getHandledIntent() {
        return handledIntent;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
