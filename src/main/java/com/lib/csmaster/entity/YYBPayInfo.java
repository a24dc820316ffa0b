/*
 * Read-only local order record that PayInfoDao.query builds from the trade, zoneId, roleName and
 * amount columns; all four values are strings fixed at construction.
 */
package com.lib.csmaster.entity;

/**
 * 本地保存的应用宝订单
 */
public class YYBPayInfo {

	private String appgame_order_id;
	private String zoneid;
	private String roleName;
	private String amount;

	public YYBPayInfo(String appgame_order_id, String zoneid, String roleName, String amount) {
		this.appgame_order_id = appgame_order_id;
		this.zoneid = zoneid;
		this.roleName = roleName;
		this.amount = amount;
	}

	public String getAppgame_order_id() {
		return appgame_order_id;
	}

	public String getZoneid() {
		return zoneid;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getAmount() {
		return amount;
	}
}
