/*
 * User info returned after login verification and filled by JsonParseUtil.parseLoginResponse. It
 * holds the user name, the session id and a money value that is "0" when the server omits it.
 */
package com.cs.master.entity.user;

/**
 * 登录验证后服务器返回的用户信息
 */
public class CSMasterGotUserInfo {

	private String userName;
	private String sessionId;
	private String monney;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMonney() {
		return monney;
	}

	public void setMonney(String monney) {
		this.monney = monney;
	}
}
