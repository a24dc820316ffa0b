/*
 * Game-side user info created through its Builder, which copies the user name into a new instance
 * on each build call.
 */
package com.cs.master.entity.user;

/**
 * 游戏的用户信息
 */
public class CSMasterCpUserInfo {

	private String userName;

	/**
	 * Protected, so outside this package only subclasses or the Builder create instances.
	 */
	protected CSMasterCpUserInfo(Builder builder) {
		this.userName = builder.userName;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Builder静态内部类
	 */
	public static class Builder {
		private String userName;

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public CSMasterCpUserInfo build() {
			return new CSMasterCpUserInfo(this);
		}
	}
}
