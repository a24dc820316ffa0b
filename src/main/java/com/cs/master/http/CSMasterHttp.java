/*
 * Holds the service addresses as static fields and picks the login and pay addresses from the
 * isDebug flag. When isDebug is true, which is the starting value, the getters return the external
 * addresses. When it is false, they return the test fields. CSMasterGotUserTask and
 * CSMasterGotPayOrderTask call these getters.
 */
package com.cs.master.http;

/**
 * 获取CS Master HTTP请求地址
 */

public class CSMasterHttp {

	/**
	 * Static and shared across the process, so setIsDebug affects every later request.
	 */
	public static Boolean isDebug = true;
	
	//连接地址,外网地址
	public static String URL_ACTIVE_GAME = "https://wvw.gamesdk.example/h5/api/tj.php?";//激活用户
	public static String URL_COMMIT_LOG = "http://s.gamesdk.example/form/submit.php";//提交自动生成的日志
	public static String URL_LOGIN_VERIFY = "https://wvw.gamesdk.example/h5/api/combine_sdk/login.php";//登录地址
	public static String URL_ENTER_DATA = "https://wvw.gamesdk.example/h5/api/tj.php?";//登录后调用数据上报地址
	public static String URL_UPDATE_GAME = "https://s.gamesdk.example/api/sdk.php?";//游戏更新接口
	public static final String URL_TEST_LOGIN = "http://wvw.gamesdk-cn.example/login.php?";//测试地址
	
	//连接地址,测试地址（空）
	public static String URL_TEST_LOGIN_VERIFY = "";
	/**
	 * The test addresses start empty. They are public and not final, so they can be set at runtime
	 * before isDebug is turned off.
	 */
	public static String URL_TEST_PAY = "";
	//订单生成地址
	public static String URL_PAY = "https://wvw.gamesdk.example/h5/api/combine_sdk/pay.php";
	
	
	/**
	 * @return 是否为开发环境
	 */
	public static Boolean getIsDebug() {
		return isDebug;
	}
	
	/**
	 * @param isDebug 是否为开发环境
	 */
	public static void setIsDebug(Boolean isDebug) {
		CSMasterHttp.isDebug = isDebug;
	}
	
	/**
	 * 获取登陆验证地址
	 * @return String
	 */
	public static String getUrlLoginVerify() {
		if (isDebug) {
			return URL_LOGIN_VERIFY;
		} else {
			return URL_TEST_LOGIN_VERIFY;
		}
	}
	
	/**
	 * 获取支付地址
	 * @return String
	 */
	public static String getUrlPay() {
		if (isDebug) {
			return URL_PAY;
		} else {
			return URL_TEST_PAY;
		}
	}

}
