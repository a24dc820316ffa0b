/*
 * Payment request supplied by the game: user info, amount in yuan as a string, exchange ratio,
 * product name, zone and extra data. CSMasterUtil.switchPay reads only the amount from it.
 */
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

/**
 * 游戏传入的支付信息
 */
public class CSMasterCpPayInfo {

	/**
	 * Game-side user, built through CSMasterCpUserInfo.Builder.
	 */
	private CSMasterCpUserInfo cpUserInfo;
	/** 金额(元) */
	private String amount;
	/** 兑换比例 */
	private int ratio;
	private String productName;
	private String zoneId;
	private String extraData;

	public CSMasterCpUserInfo getCpUserInfo() {
		return cpUserInfo;
	}

	public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	/**
	 * The amount stays a string, so this class does no number parsing or rounding.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
}
