package com.cs.master.callback;

/**
 * 支付方式切换回调: 1为H5充值页面, 其他为SDK支付
 */
public interface CSMasterSwitchPayCallBack {

	/**
	 * Also 0 when the server response cannot be parsed as JSON.
	 */
	void onSwitch(int result);
}
