/*
 * Posts the installed version code and the game id to the update address, then hands the download
 * URL, or null, to the given callback.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查游戏更新
 */
public class UpdateUtil {

	/**
	 * 有新版本时回调下载地址, 没有时回调null
	 */
	public static void checkUpdate(Activity activity, String gameId, final CSMasterHttpCallBack callBack) {
		// Stays 0 when the package lookup fails, so the server is asked about version 0.
		int version = 0;
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("获取版本号失败");
		}
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("game_id", gameId);
		parameter.put("version", String.valueOf(version));
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_UPDATE_GAME, parameter, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				LogUtil.i("tag", "检查更新结果:" + response);
				String url = null;
				try {
					// optString yields "" for a missing url, and TextUtils.isEmpty maps both ""
					// and the null left by a parse failure to a null result. For example,
					// {"url":""} and {} both report no update.
					url = new JSONObject(response).optString("url");
				} catch (JSONException e) {
					LogUtil.e("检查更新结果解析失败");
				}
				callBack.onResponse(TextUtils.isEmpty(url) ? null : url);
			}

			// On cancel the callback is not invoked.
			@Override
			public void onCancel() {
				LogUtil.e("检查更新请求失败");
			}
		});
	}
}
