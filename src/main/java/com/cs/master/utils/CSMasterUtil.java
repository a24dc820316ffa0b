/*
 * Asks the server which payment path to use for an order and reports 1 (H5 page) or 0 (SDK
 * payment) through CSMasterSwitchPayCallBack.
 */
package com.cs.master.utils;

import android.content.Context;
import android.widget.Toast;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.callback.CSMasterSwitchPayCallBack;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK工具
 */
public class CSMasterUtil {

	/**
	 * 向服务器查询支付方式: 服务器返回switch为"1"时回调1(H5充值页面), 否则回调0(SDK支付)
	 */
	public static void switchPay(Context context, String channel, String userName, CSMasterCpPayInfo payInfo, final CSMasterSwitchPayCallBack callBack) {
		// With no connection it shows a toast and returns, so the callback is never invoked in
		// that case.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Form fields: do=switch, cp set to the channel, the game id from sdk.properties, the user
		// name and the amount string from payInfo.
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("do", "switch");
		parameter.put("cp", channel);
		parameter.put("game_id", ConfigUtil.getAppgameAppId(context));
		parameter.put("username", userName);
		parameter.put("amount", payInfo.getAmount());
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.getUrlPay(), parameter, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				LogUtil.i("tag", "支付方式:" + response);
				// Starts at 0, so a malformed reply falls back to SDK payment. {"switch":"1"}
				// gives 1, {"switch":1} also gives 1 because optString turns the number into "1",
				// and {} gives 0.
				int result = 0;
				try {
					result = "1".equals(new JSONObject(response).optString("switch")) ? 1 : 0;
				} catch (JSONException e) {
					LogUtil.e("支付方式解析失败");
				}
				callBack.onSwitch(result);
			}

			// A cancellation is only logged, and the callback is not invoked.
			@Override
			public void onCancel() {
				LogUtil.e("查询支付方式失败");
			}
		});
	}
}
