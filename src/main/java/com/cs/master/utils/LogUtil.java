/*
 * Thin wrappers over android.util.Log at info, debug and error levels.
 */
package com.cs.master.utils;

import android.util.Log;

/**
 * 日志工具: 一个参数时使用默认TAG, 三个参数时第一个为日志类别
 */
public class LogUtil {

	private static final String TAG = "CSMaster";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * The type is folded into the message, so i("pay", "tag", "ok") logs "pay:ok" under the tag
	 * "tag".
	 */
	public static void i(String type, String tag, String msg) {
		Log.i(tag, type + ":" + msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String type, String tag, String msg) {
		Log.d(tag, type + ":" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String type, String tag, String msg) {
		Log.e(tag, type + ":" + msg);
	}
}
