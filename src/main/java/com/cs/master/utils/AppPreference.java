/*
 * Wraps the private "cs_master" SharedPreferences file, which holds the activation flag, platform
 * id, user name and login token timing. Each getInstance call creates a new wrapper, but every
 * wrapper reads and writes that same file. Writes use apply, so they are queued to disk
 * asynchronously instead of being committed before the setter returns.
 */
package com.cs.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class AppPreference {

	private SharedPreferences preferences;

	/**
	 * Uses the application context, so the wrapper never holds on to an Activity.
	 */
	private AppPreference(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("cs_master", Context.MODE_PRIVATE);
	}

	public static AppPreference getInstance(Context context) {
		return new AppPreference(context);
	}

	/**
	 * 激活成功前为true
	 */
	public boolean isNeedActivation() {
		// Defaults to true, so a fresh install or cleared data reads as not yet activated.
		return preferences.getBoolean("needActivation", true);
	}

	public void setNeedActivation(boolean needActivation) {
		preferences.edit().putBoolean("needActivation", needActivation).apply();
	}

	public String getPlatformId() {
		return preferences.getString("platformId", "");
	}

	public void setPlatformId(String platformId) {
		preferences.edit().putString("platformId", platformId).apply();
	}

	public void setUserName(String userName) {
		preferences.edit().putString("userName", userName).apply();
	}

	/**
	 * Generic long writer. The three timing getters below read the keys loginSystemTime,
	 * tokenExpiresIn and reflashTokenExpiresIn, and each returns 0 when its key was never written.
	 */
	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	/** 登录时的设备时间(秒) */
	public long getLoginSystemTime() {
		return preferences.getLong("loginSystemTime", 0);
	}

	/** token有效时长(秒) */
	public long getTokenExpiresIn() {
		return preferences.getLong("tokenExpiresIn", 0);
	}

	/** reflash token有效时长(秒) */
	public long getReflashTokenExpiresIn() {
		return preferences.getLong("reflashTokenExpiresIn", 0);
	}
}
