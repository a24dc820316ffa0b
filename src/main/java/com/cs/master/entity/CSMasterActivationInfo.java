/*
 * Captures the activation request fields once, at construction, and turns them into a form map for
 * the activation request. The game id comes from sdk.properties and the other fields come from the
 * given channel and from device state. Values are not refreshed later, so a map built long after
 * construction still carries the network type seen at construction.
 */
package com.cs.master.entity;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.DevicesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活游戏的请求参数
 */
public class CSMasterActivationInfo {

	private String gameId;
	private String referer;
	private String imei;
	private String os;
	private String network;
	private String model;

	/**
	 * The channel becomes the referer field; an IMEI read without permission is stored as an empty
	 * string.
	 */
	public CSMasterActivationInfo(Context context, String channel) {
		gameId = ConfigUtil.getAppgameAppId(context);
		referer = channel;
		imei = DevicesUtil.getIMEI(context);
		os = DevicesUtil.getSysVersion();
		network = DevicesUtil.buildNetworkState(context);
		model = DevicesUtil.getPhoneModel();
	}

	/**
	 * Builds a new map on each call, holding do=active plus the six stored fields.
	 */
	public Map<String, Object> build() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("do", "active");
		parameter.put("game_id", gameId);
		parameter.put("referer", referer);
		parameter.put("device_imei", imei);
		parameter.put("device_os", os);
		parameter.put("device_network", network);
		parameter.put("device_model", model);
		return parameter;
	}
}
