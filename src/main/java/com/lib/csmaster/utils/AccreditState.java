/*
 * Remembers which platform the user logged in with, in its own accredit_state preferences file.
 */
package com.lib.csmaster.utils;

import android.content.Context;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 记录登录的平台: "QQ", "WX", 未登录时为""
 */
public class AccreditState {

	private static final String PREFERENCE = "accredit_state";
	private static final String KEY_CHANNEL = "channel";

	public static void setChannel(Context context, ePlatform platform) {
		// Any platform other than QQ or WX, null included, is stored as "", the same as the
		// not-logged-in default.
		String channel = platform == ePlatform.QQ ? "QQ" : platform == ePlatform.WX ? "WX" : "";
		context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(KEY_CHANNEL, channel).apply();
	}

	public static String getChannel(Context context) {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(KEY_CHANNEL, "");
	}
}
