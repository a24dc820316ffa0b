/*
 * Turns the login verification reply into a CSMasterGotUserInfo or an error callback.
 */
package com.cs.master.utils;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回
 */
public class JsonParseUtil {

	/**
	 * 解析登录验证结果: status为"0"时data中为用户信息, 否则msg为失败原因
	 */
	public static void parseLoginResponse(String response, CSMasterCallBack<CSMasterGotUserInfo> callBack) throws JSONException {
		JSONObject root = new JSONObject(response);
		if ("0".equals(root.getString("status"))) {
			JSONObject data = root.getJSONObject("data");
			CSMasterGotUserInfo userInfo = new CSMasterGotUserInfo();
			userInfo.setUserName(data.getString("username"));
			userInfo.setSessionId(data.getString("session_id"));
			userInfo.setMonney(data.optString("money", "0"));
			callBack.onSuccess(userInfo);
		} else {
			callBack.onFailed(new CSMasterErrorInfo(-100101, root.optString("msg")));
		}
	}
}
