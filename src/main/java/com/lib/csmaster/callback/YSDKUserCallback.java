/*
 * Receives YSDK login results and turns a successful login into a user lookup through
 * CSMasterSDK.onGotUserInfo. Login failures go to userCallback with an error code. The constructor
 * stores the callbacks, SDK and context in static fields, which are shared by every instance and
 * by the static autoLogin path. On a successful lookup, userCallback gets the user info and
 * mapCallBack gets the money and user name. The login state and the saved platform id and user
 * name are updated first.
 */
package com.lib.csmaster.callback;

import android.content.Context;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.lib.csmaster.utils.AccreditState;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;

public class YSDKUserCallback implements UserListener {

   /**
    * Static, so the callbacks set by the most recent constructor are the ones used by every
    * listener instance and by autoLogin.
    */
   public static CSMasterCallBack<CSMasterGotUserInfo> userCallback;
   private static CSMasterCallBack<Map<String,Object>> mapCallBack;
   private static CSMasterSDK ysdkMasterSDK;
   private static Context mContext;
   /**
    * Each new instance replaces all four static fields. autoLogin must run only after one has been
    * built, because getUserInfo reads these fields without checking them.
    */
   public YSDKUserCallback(Context context, CSMasterSDK ysdkMasterSDK, CSMasterCallBack<CSMasterGotUserInfo> userCallback, CSMasterCallBack<Map<String,Object>> mapCallBack){
      YSDKUserCallback.mapCallBack = mapCallBack;
      YSDKUserCallback.userCallback = userCallback;
      YSDKUserCallback.ysdkMasterSDK = ysdkMasterSDK;
      YSDKUserCallback.mContext = context;
   }

   /**
    * 登录回调通知
    */
   @Override
   public void OnLoginNotify(UserLoginRet loginRet) {
      LogUtil.e("tag","SDK登录成功返回：" + loginRet.toString());
      // Each known failure flag is passed on as the error code itself, for example 2003 becomes
      // CSMasterErrorInfo(2003). Only flag 0 goes on to the user lookup.
      switch (loginRet.flag) {
         case 0: {/** 登录成功 */
            getUserInfo(loginRet);
            break;
         }
         case 1001: {/** 取消授权 */
            userCallback.onFailed(new CSMasterErrorInfo(1001,"取消授权"));
            Log.e("tag","取消授权");
            break;
         }
         case 1002: {/** QQ登录失败 */
            userCallback.onFailed(new CSMasterErrorInfo(1002,"QQ登录失败"));
            Log.e("tag","QQ登录失败");
            break;
         }
         case 1003: {/** QQ登录异常 */
            userCallback.onFailed(new CSMasterErrorInfo(1003,"QQ登录异常"));
            Log.e("tag","QQ登录异常");
            break;
         }
         case 1004: {/** 未安装手Q */
            userCallback.onFailed(new CSMasterErrorInfo(1004,"QQ未安装"));
            Log.e("tag","QQ未安装");
            break;
         }
         case 1005: {/** 手Q版本太低 */
            userCallback.onFailed(new CSMasterErrorInfo(1005,"QQ版本太低"));
            Log.e("tag","QQ版本太低");
            break;
         }
         case 2000: {/** 未安装微信 */
            userCallback.onFailed(new CSMasterErrorInfo(2000,"未安装微信"));
            Log.e("tag","未安装微信");
            break;
         }
         case 2001: {/** 微信版本太低**/
            userCallback.onFailed(new CSMasterErrorInfo(2001,"微信版本太低"));
            Log.e("tag","微信版本太低");
            break;
         }
         case 2002: {/** 取消授权**/
            userCallback.onFailed(new CSMasterErrorInfo(2002,"取消授权"));
            Log.e("tag","取消授权");
            break;
         }
         case 2003: {/** 拒绝授权**/
            userCallback.onFailed(new CSMasterErrorInfo(2003,"拒绝授权"));
            Log.e("tag","拒绝授权");
            break;
         }
         case 2004: {/** 微信登录失败**/
            userCallback.onFailed(new CSMasterErrorInfo(2004,"微信登录失败"));
            Log.e("tag","微信登录失败");
            break;
         }
         case 3100: {/**  登录态过期，请重新登录 **/
            userCallback.onFailed(new CSMasterErrorInfo(3100,"请重新登录"));
            Log.e("tag","请重新登录");
            break;
         }
         case 3101: {/**  你的账号未实名认证**/
            userCallback.onFailed(new CSMasterErrorInfo(3101,"你的账号未实名认证"));
            Log.e("tag","你的账号未实名认证");
            break;
         }
         // Any flag not listed here is reported as the generic -100103 login failure.
         default: {
            userCallback.onFailed(new CSMasterErrorInfo(-100103,"登录失败"));
            Log.e("tag","登录其他失败原因");
            break;
         }
      }
   }

   /**
    * Only logs. A wakeup does not start getUserInfo or notify userCallback.
    */
   @Override
   public void OnWakeupNotify(WakeupRet wakeupRet) {
      LogUtil.e("tag","OnWakeupNotify:登录成功");
   }

   @Override
   public void OnRelationNotify(UserRelationRet userRelationRet) {
      LogUtil.e("tag","UserRelationRet:登录成功");
      LogUtil.e("ysdk","OnRelationNotify:qq的其他信息");
   }

   /**
    *  自动登录：直接用已有的登录信息获取用户信息
    * */
   public static void autoLogin(UserLoginRet loginRet){
      // Skips the YSDK login notify and goes straight to the user lookup with a login record that
      // already exists. It reports through the same callbacks as a fresh login.
      getUserInfo(loginRet);
   }

   private static void getUserInfo(UserLoginRet userLoginRet) {

      // The open id, both tokens and the pf values are sent together, whichever platform was used
      // to log in.
      Map<String, String> usermap = new HashMap<>();
      usermap.put("openID", userLoginRet.open_id);
      usermap.put("accessToken", userLoginRet.getAccessToken());
      usermap.put("payToken", userLoginRet.getPayToken());
      usermap.put("pf", userLoginRet.pf);
      usermap.put("pfkey", userLoginRet.pf_key);


      LogUtil.e("tag","授权成功");
      /**异步请求结果，获取到内容再进行修改**/
      ysdkMasterSDK.onGotUserInfo(mContext, CSMasterSDK.getInstance().getChannelName(),usermap, new CSMasterCallBack<CSMasterGotUserInfo>() {
         @Override
         public void onSuccess(CSMasterGotUserInfo masterGotUserInfo) {
            LogUtil.e("tag","登录成功");
            // The login flag and the saved platform id and user name are set before the game is
            // notified, so the game's handler already sees the updated state.
            CSMasterSDK.isLogined = true;
            AppPreference.getInstance(mContext).setPlatformId(userLoginRet.open_id);
            AppPreference.getInstance(mContext).setUserName(masterGotUserInfo.getUserName());
            //通知游戏登陆成功
            userCallback.onSuccess(masterGotUserInfo);
            // mapCallBack runs only after userCallback.onSuccess has returned. It gets just two
            // values, the money from getMonney and the user name.
            Map<String,Object> maps = new HashMap<>();
            maps.put("money",masterGotUserInfo.getMonney());
            maps.put("userName",masterGotUserInfo.getUserName());
            mapCallBack.onSuccess(maps);
         }

         @Override
         public void onFailed(CSMasterErrorInfo masterErrorInfo) {
            LogUtil.e("tag","登录失败");
            // Clears the login flag, even if an earlier lookup had set it.
            CSMasterSDK.isLogined = false;
            userCallback.onFailed(masterErrorInfo);
         }
      });
      // Runs as soon as onGotUserInfo returns, not inside its callback. The platform is recorded
      // whatever the lookup's outcome turns out to be.
      AccreditState.setChannel(mContext, ePlatform.getEnum(userLoginRet.platform));//记录登录的平台是QQ,还是微信

      LogUtil.e("tag","授权登录成功");
   }

}
