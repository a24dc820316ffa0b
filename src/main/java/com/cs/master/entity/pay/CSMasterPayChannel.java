/*
 * Holds the fields of one top-up order request and turns them into the form map posted to the pay
 * address. The constructor copies the provider, the app's game id from ConfigUtil and the amount,
 * zone, extra data and user name from the CP pay info. build() then maps these to the server's
 * keys, and CSMasterGotPayOrderTask.doRequest posts that map.
 */
package com.cs.master.entity.pay;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * CS Master充值渠道
 */
public class CSMasterPayChannel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String referer = "";
	private String gameId = "";
	private String userName = "";
	private String amount = "";
	private String gameServerId = "";
	private String extraData = "";
	/**
	 * Stored by the constructor but never read by build().
	 */
	private Map<String, Object> map;
	private CSMasterCpPayInfo masterPayInfo;
	private Context context;

	public CSMasterPayChannel(Context context, String provider, CSMasterCpPayInfo cpPayInfo, Map<String, Object> map) {
		this.context = context;
		this.map = map;
		this.masterPayInfo = cpPayInfo;
		this.referer = provider;
		this.gameId = ConfigUtil.getAppgameAppId(context);
		// cpPayInfo and its user info must be non-null, or this line throws.
		this.userName = cpPayInfo.getCpUserInfo().getUserName();
		this.amount = cpPayInfo.getAmount();
		this.gameServerId = cpPayInfo.getZoneId();
		this.extraData = cpPayInfo.getExtraData();
	}

	/**
	 * 构建购买参数
	 * 
	 * @return Map
	 */
	public Map<String, Object> build() {
		// Every value is a String, which CSMasterAsyTask.prepareParam needs for its cast. The map
		// is a HashMap, which doInBackground casts it to.
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("cp", referer);
		parameter.put("game_id", gameId);
		parameter.put("username", userName);
		parameter.put("amount", amount);
		parameter.put("_server", gameServerId);
		parameter.put("extra_info", extraData);
		return parameter;

	}
	
	public CSMasterCpPayInfo getMasterPayInfo() {
		return masterPayInfo;
	}
	public void setMasterPayInfo(CSMasterCpPayInfo masterPayInfo) {
		this.masterPayInfo = masterPayInfo;
	}
}
