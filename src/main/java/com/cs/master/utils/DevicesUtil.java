/*
 * Reads device facts for request forms: IMEI, OS release, network type and model. Where a lookup
 * can fail, the method falls back to "" or "none" instead of null.
 */
package com.cs.master.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具
 */
public class DevicesUtil {

	/**
	 * 获取设备号, 没有READ_PHONE_STATE权限时为空
	 */
	public static String getIMEI(Context context) {
		// Context.checkSelfPermission exists from API level 23, so this check needs that level.
		if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = manager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			LogUtil.e("获取设备号失败:" + e.getMessage());
			return "";
		}
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 网络类型: wifi, mobile, 无网络时为none
	 */
	public static String buildNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null) {
			return "none";
		}
		// Any type other than Wi-Fi, such as Ethernet, is reported as mobile, and an active
		// network is reported by its type even before it is connected.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
}
