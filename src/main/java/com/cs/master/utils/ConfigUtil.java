/*
 * Reads key-value settings from the sdk.properties asset. Each lookup reopens and reparses the
 * file rather than caching it. A missing or unreadable file makes loadConfig return -1 and makes
 * the getters return "".
 */
package com.cs.master.utils;

import android.content.Context;

import com.cs.master.entity.CSMasterSDKConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的sdk.properties
 */
public class ConfigUtil {

	private static final String CONFIG_FILE = "sdk.properties";

	/**
	 * 读取配置, 文件缺失或缺少渠道所需的配置项时错误码不为0
	 */
	public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
		// keys must be non-null. The first missing key ends the check, so only that key is logged.
		// An empty array with a readable file returns 0.
		Properties properties = load(context);
		if (properties == null) {
			return new CSMasterSDKConfigInfo(-1);
		}
		for (String key : keys) {
			if (properties.getProperty(key) == null) {
				LogUtil.e("sdk.properties缺少配置:" + key);
				return new CSMasterSDKConfigInfo(-2);
			}
		}
		return new CSMasterSDKConfigInfo(0);
	}

	/**
	 * 游戏id
	 */
	public static String getAppgameAppId(Context context) {
		return get(context, "gameId");
	}

	/**
	 * 配置的渠道id
	 */
	public static String getChannelId(Context context) {
		return get(context, "channelId");
	}

	private static String get(Context context, String key) {
		Properties properties = load(context);
		// A key that is present with an empty value also returns "", the same as an absent key.
		return properties == null ? "" : properties.getProperty(key, "");
	}

	private static Properties load(Context context) {
		try {
			InputStream is = context.getAssets().open(CONFIG_FILE);
			Properties properties = new Properties();
			properties.load(is);
			is.close();
			return properties;
		} catch (IOException e) {
			LogUtil.e("找不到配置文件" + CONFIG_FILE);
			return null;
		}
	}
}
