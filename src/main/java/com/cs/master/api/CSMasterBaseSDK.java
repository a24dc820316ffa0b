/*
 * Gives every channel a default implementation of both contracts. It loads config and activates
 * the install until one activation succeeds. It stores the callbacks the game passes in so a
 * subclass can fire them, and it sends login results, order requests and player data to the server
 * through the http task classes. The game must call initApplication before initGameActivity,
 * because the latter reads masterConfig. Lifecycle hooks, login, pay and logout only log or
 * record, so a channel subclass supplies those flows.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterDeviceInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.entity.collect.CSMasterEnterDataChannel;
import com.cs.master.entity.collect.CSMasterEnterDataTask;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterActivationTask;
import com.cs.master.http.CSMasterGotPayOrderTask;
import com.cs.master.http.CSMasterGotUserTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.CrashHandler;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;
import com.cs.master.utils.UIUtil;
import com.cs.master.utils.UpdateUtil;
import com.cs.master.widget.CSMasterUPdateDialog;

import java.util.Map;

/**
 * 说明：
 * 各渠道接入的基类，渠道实现类继承此类并覆写相应方法
 */

public abstract class CSMasterBaseSDK implements CSMasterApi.CSMasterPlatformAPI, CSMasterApi.MasterCSAPI
{

	public static java.lang.Object[] objects = {};

	/**
	 * Filled by initApplication from the keys the subclass lists in getConfigKeys; a nonzero error
	 * code there stops initialization.
	 */
	public CSMasterSDKConfigInfo configInfo = null;

	/**
	 * Set only by initGameActivity; stays null until the game calls it.
	 */
	public Activity mActivity = null;

	public CSMasterConfig masterConfig = null;

	/**
	 * login, doPayBySDK and quit store their callbacks here so a subclass can report results
	 * later; each new call replaces the previous callback.
	 */
	public CSMasterCallBack<CSMasterGotUserInfo> loginCallBack = null;

	public CSMasterCallBack<Bundle> payCallBack = null;

	public CSMasterQuitCallBack quitCallBack = null;

	public static CSMasterDeviceInfo deviceInfo = null;

	@Override
	public void initApplication(Context context, CSMasterConfig masterConfig) {
		// Class.forName initializes AsyncTask on the calling thread before any http task uses it;
		// a failure is only printed and setup continues.
		try {
			Class.forName("android.os.AsyncTask");

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Stored before the config check, so masterConfig is set even when initialization stops
		// early, and initGameActivity can still read it.
		this.masterConfig = masterConfig;

		this.configInfo = ConfigUtil.loadConfig(context, getConfigKeys());

		// With a config error this returns before the debug flag, activation and crash handler are
		// set up.
		if (this.configInfo.getErrorCode() != 0) {
			LogUtil.i("缺少sdk.properties文件");
			return;
		}
		CSMasterHttp.setIsDebug(masterConfig.isDebug());

		LogUtil.i("==========initApplication==========");
		// The activation flag is cleared only on success, so a failed or skipped request is tried
		// again on the next launch.
		if (AppPreference.getInstance(context).isNeedActivation()) {
			CSMasterActivationInfo activationInfo = new CSMasterActivationInfo(context, getChannelName());
			LogUtil.d("激活游戏");
			// Without network this returns, which also skips crash handler setup for this launch.
			if (!NetworkUtil.isNetworkConnected(context)) {
				Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
				return;
			}

			CSMasterActivationTask.newInstance().doRequest(activationInfo, new CSMasterCallBack<CSMasterActivationInfo>() {
				@Override
				public void onSuccess(CSMasterActivationInfo masterActivationInfo) {
					Log.e("tag", "激活游戏成功");
					AppPreference.getInstance(context).setNeedActivation(false);

				}

				@Override
				public void onFailed(CSMasterErrorInfo masterErrorInfo) {
					Log.e("tag", "激活游戏失败");

				}
			});
		} else {
			LogUtil.e("无需激活");
		}

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context, this.configInfo, this);

	}

	public abstract String getChannelName();

	public abstract String[] getConfigKeys();

	public abstract String getPlatformVersion();

	/**
	 * 是否拥有渠道的退出UI
	 */
	public abstract boolean hadPlatformQuitUI();

	@Override
	public void initGameActivity(Activity activity) {
		LogUtil.i("==========initGameActivity==========");
		mActivity = activity;

		if (!masterConfig.isDebug()) {
			Toast.makeText(activity, "正在使用测试环境", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPause(Context context) {

		LogUtil.i("==========onPause==========");
	}

	@Override
	public void onResume(Context context) {

		LogUtil.i("==========onResume==========");
	}

	@Override
	public void onStop(Context context) {

		LogUtil.i("==========onStop==========");

	}

	@Override
	public void onSaveInstanceState(Context context, Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {

	}

	@Override
	public void onNewIntent(Context context, Intent intent) {

	}

	@Override
	public void onDestroy(Context context) {

		LogUtil.i("==========onDestroy==========");
	}

	@Override
	public void onStart(Context context) {

		LogUtil.i("==========onStart==========");

	}

	@Override
	public void onRestart(Context context) {

		LogUtil.i("==========onRestart==========");

	}

	@Override
	public void onCreate(Context context) {

		LogUtil.i("==========onCreate==========");

	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

		LogUtil.i("==========onActivityResult==========");

	}

	@Override
	public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {

		LogUtil.i("==========login==========");

		// The base only records the callback and never calls it; a subclass that overrides login
		// must report the user info through it.
		this.loginCallBack = loginCallBack;

	}

	@Override
	public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {

		LogUtil.i("==========setFloatViewSwitchAccountListener==========");

	}

	@Override
	public void destroySDK(Context context) {
		LogUtil.i("==========destroySDK==========");
		// Clears the cached platform id and user name, so getPlatformId returns the cleared value
		// afterwards.
		AppPreference.getInstance(context).setPlatformId("");
		AppPreference.getInstance(context).setUserName("");
	}

	@Override
	public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> payCallBack) {
		LogUtil.i("==========doPayBySDK==========");
		this.payCallBack = payCallBack;

	}

	@Override
	public void submitGiftCode(Context context, String giftCode) {

	}


	@Override
	public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo subUserInfo) {
		LogUtil.i("==========submitUserInfo==========");
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		// The game action is not sent; only the sub user info goes to the server, and with no
		// callback, failures never reach the game.
		CSMasterEnterDataChannel channel = new CSMasterEnterDataChannel(context, subUserInfo);
		CSMasterEnterDataTask.newInstance().doRequest(channel);

	}


	@Override
	public void quit(Context context, CSMasterQuitCallBack quitCallBack) {

		LogUtil.i("==========quit==========");
		LogUtil.i("==========this platform have exit ui:" + this.hadPlatformQuitUI() + "================");

		this.quitCallBack = quitCallBack;
			// The default quit dialog is shown whatever hadPlatformQuitUI returns; that value is
			// only logged above.
			UIUtil.showDefaultQuit(context, this.quitCallBack);

	}

	@Override
	public String getPlatformId(Context context) {

		return AppPreference.getInstance(context).getPlatformId();
	}

	/**
	 * With no network the callback gets the network failure.
	 */
	@Override
	public void onGotUserInfo(Context context, String channel, Map<String, String> login_result_map, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {

		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			// Fails with code -100000 without making any request; onGotOrderInfo uses the same
			// code and message.
			loginCallBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			return;
		}
		CSMasterLoginChannel loginChannel = new CSMasterLoginChannel(context, channel, login_result_map);
		// Wraps the channel name and the channel's raw login result in one request object for the
		// user task, which reports through the given callback.
		CSMasterGotUserTask.newInstance(context).doRequest(loginChannel, loginCallBack);

	}

	/**
	 * With no network the callback gets the network failure.
	 */
	@Override
	public void onGotOrderInfo(Context context, String channel, CSMasterCpPayInfo cpPayInfo, Map<String, Object> orderResultMap, CSMasterCallBack<CSMasterGotPayInfo> payOrderCallBack) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			payOrderCallBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			return;
		}
		// Combines the game's order with the channel's order result map so the task can get the
		// channel's pay data from the server.
		CSMasterPayChannel channelInfo = new CSMasterPayChannel(context, channel, cpPayInfo, orderResultMap);
		CSMasterGotPayOrderTask.newInstance(context).doRequest(channelInfo, payOrderCallBack);

	}

	@Override
	public void logout(Context context, CSMasterCallBack<String> callback) {

		// Only logs; the base never invokes the callback.
		LogUtil.i("==========logout==========");

	}

	

	@Override
	public void onCheckUpdate(Activity activity, final CSMasterUpdateCallback callBack) {
		// Queries with the game app id from config; unlike the login and order requests, no
		// connectivity check is made here.
		UpdateUtil.checkUpdate(activity, ConfigUtil.getAppgameAppId(activity), new CSMasterHttpCallBack() {

			@Override
			public void onResponse(String response) {
				// A non-null response is taken as the file url for the update dialog, and
				// checkFinish(true) is reported right after the dialog shows, not after any
				// download.
				if (response != null) {
					CSMasterUPdateDialog updateDialog = new CSMasterUPdateDialog(activity);
					updateDialog.setFileUrl(response);
					updateDialog.show();
					callBack.checkFinish(true);
				} else {
					// No update: the stored updateSize is reset to 0 before reporting false.
					AppPreference.getInstance(activity).putLong("updateSize", 0L);
					callBack.checkFinish(false);
				}

			}

			@Override
			public void onCancel() {
				// A cancelled check reports false, the same as no update.
				callBack.checkFinish(false);
			}
		});
	}

	
	@Override
	public CSMasterMemberInfo onGetMemberInfo(Context activity) {
		LogUtil.i("==========onMemberRight==========");
		// Always null here; callers must handle missing member info unless a channel overrides
		// this.
		return null;
	}

	
}
