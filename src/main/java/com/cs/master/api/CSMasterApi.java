/*
 * Defines the two contracts of the SDK. CSMasterPlatformAPI is what the game calls. MasterCSAPI is
 * what the platform needs from each channel to exchange channel login and order results with its
 * server. CSMasterBaseSDK implements both, so one object serves the game and its channel. Results
 * come back through callbacks. initApplication must come before initGameActivity, since the base
 * implementation of initGameActivity reads the config that initApplication stores.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;

/**
 * Holds no members of its own; it only groups the two nested interfaces, referenced as
 * CSMasterApi.CSMasterPlatformAPI and CSMasterApi.MasterCSAPI.
 */
public interface CSMasterApi {

    /**
     * 这是游戏与平台对接的标准接口,对接需要根据下列方法进行实现
     */
    public interface CSMasterPlatformAPI {
        /**
         * 这个方法需在程序启动时调用
         */
        public void initApplication(Context context, CSMasterConfig config);

        /**
         * 这个方法在游戏Activity初始化时调用
         *
         * @param activity
         */
        public void initGameActivity(Activity activity);

        /**
         * 请将游戏Activity的生命周期方法，分别对照调用本方法
         *
         * @param context
         */
        public void onCreate(Context context);

        /**
         * Forwards the Activity's onNewIntent; the base implementation does nothing with the
         * intent.
         */
        public void onNewIntent(Context context, Intent intent);

        public void onResume(Context context);

        public void onPause(Context context);

        public void onDestroy(Context context);

        public void onStop(Context context);

        public void onStart(Context context);

        public void onRestart(Context context);

        /**
         * Forwards the Activity's onActivityResult with its request and result codes unchanged;
         * the base implementation only logs.
         */
        public void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

        public void onConfigurationChanged(Context context, Configuration newConfig);//横竖屏切换时调用此方法

        public void onSaveInstanceState(Context context, Bundle outState);//保存游戏数据时调用此方法

        /**
         * 登陆,登陆结果通过callBack返回
         *
         * @param activity
         * @param callBack
         */
        public void login(Context activity, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * 检查游戏更新,检查结果通过callBack返回
         */
        void onCheckUpdate(Activity activity, CSMasterUpdateCallback callBack);

        /**
         * 请务必在游戏退出时调用此接口,退出结果通过callBack返回
         *
         * @param context
         */
        public void quit(Context context, CSMasterQuitCallBack callBack);

        /**
         * 销毁SDK
         *
         * @param activity
         */
        public void destroySDK(Context activity);

        /**
         * 当游戏成功生成订单后,将订单数据传入并启动支付
         *
         * @param context
         * @param payInfo
         * @param callBack
         */
        public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack);

        /**
         * 提交礼包码
         *
         * @param context
         * @param giftCode
         */
        public void submitGiftCode(Context context, String giftCode);

        /**
         * 请将游戏每次上报玩家数据的时机在此接口上报
         *
         * @param context
         * @param gameAction
         */
        public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo userInfo);

        /**
         * May return null: the base implementation always does, so callers must check before use.
         */
        public CSMasterMemberInfo onGetMemberInfo(Context activity);

        /**
         * Registers the callback that receives user info after an account switch; the base
         * implementation neither stores nor calls it, so only a channel that overrides it makes
         * the callback fire.
         */
        public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * The base implementation only logs and never invokes the callback, so only an overriding
         * channel reports a logout.
         */
        public void logout(Context context, CSMasterCallBack<String> callBack);
    }

    /**
     * 这是平台与各渠道的对接的标准接口,各渠道需要根据下列方法进行实现
     */
    public interface MasterCSAPI {
        /**
         * 将渠道的登陆结果提交到服务器,获取用户信息
         *
         * @param context
         * @param login_result_map
         * @param callBack
         */
        public void onGotUserInfo(Context context, String channel, Map<String, String> login_result_map, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * 返回当前账号在渠道的唯一标示
         *
         * @param context
         * @return
         */
        public String getPlatformId(Context context);

        /**
         * 根据游戏订单信息向服务器获取渠道支付所需要的订单内容
         *
         * @param context
         * @param cpPayInfo
         * @param order_result_map
         * @param orderCallBack
         */
        void onGotOrderInfo(Context context, String channel, CSMasterCpPayInfo cpPayInfo, Map<String, Object> order_result_map, CSMasterCallBack<CSMasterGotPayInfo> orderCallBack);
    }
}
