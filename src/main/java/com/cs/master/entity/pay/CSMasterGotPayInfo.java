/*
 * Order returned by the server: an order id and an amount, both kept as strings; only the order id
 * has a getter here.
 */
package com.cs.master.entity.pay;

/**
 * 服务器生成的订单信息
 */
public class CSMasterGotPayInfo {

	private String orderId;
	private String amount;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
