/*
 * Posts the activation form to the activation address and turns the JSON reply into a callback
 * result. A status of "0" hands the same CSMasterActivationInfo to onSuccess. Any other status
 * gives code -100001 with the server's msg. Unreadable JSON gives -100000.
 */
package com.cs.master.http;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活游戏的请求任务
 */
public class CSMasterActivationTask {

	public static CSMasterActivationTask newInstance() {
		return new CSMasterActivationTask();
	}

	/**
	 * 执行请求, 服务器返回status为"0"时激活成功
	 */
	public void doRequest(final CSMasterActivationInfo activationInfo, final CSMasterCallBack<CSMasterActivationInfo> callBack) {
		// The form is built now, from the values captured when the info object was constructed.
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ACTIVE_GAME, activationInfo.build(), new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				LogUtil.i("tag", "激活结果:" + response);
				try {
					JSONObject obj = new JSONObject(response);
					// getString throws when status is absent, so that case lands in the -100000
					// branch rather than -100001.
					if ("0".equals(obj.getString("status"))) {
						callBack.onSuccess(activationInfo);
					} else {
						callBack.onFailed(new CSMasterErrorInfo(-100001, obj.optString("msg")));
					}
				} catch (JSONException e) {
					callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
				}
			}

			// A cancellation is only logged, so the callback gets neither onSuccess nor onFailed
			// in that case.
			@Override
			public void onCancel() {
				LogUtil.e("tag", "激活请求失败");
			}
		});
	}
}
