/*
 * Builds the form for the player-data report that CSMasterEnterDataTask sends, pairing the
 * configured game id with fields taken from a CSMasterPlatformSubUserInfo. Text fields pass
 * through orEmpty, so a null becomes "". Numeric fields are turned into strings with
 * String.valueOf.
 */
package com.cs.master.entity.collect;

import android.content.Context;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩家数据上报参数
 */
public class CSMasterEnterDataChannel {

	private String gameId;
	private CSMasterPlatformSubUserInfo userInfo;

	/**
	 * Reads the game id from sdk.properties at construction. userInfo must be non-null, because
	 * build calls its getters directly.
	 */
	public CSMasterEnterDataChannel(Context context, CSMasterPlatformSubUserInfo userInfo) {
		this.gameId = ConfigUtil.getAppgameAppId(context);
		this.userInfo = userInfo;
	}

	/**
	 * 构建上报参数, 空的文字以""上报
	 *
	 * @return Map
	 */
	public Map<String, Object> build() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("do", "enter");
		parameter.put("game_id", gameId);
		parameter.put("username", orEmpty(userInfo.getUserName()));
		// Numeric getters go through String.valueOf rather than orEmpty.
		parameter.put("profession_id", String.valueOf(userInfo.getProfessionId()));
		parameter.put("profession", orEmpty(userInfo.getProfession()));
		parameter.put("gender", orEmpty(userInfo.getGender()));
		parameter.put("guild_id", String.valueOf(userInfo.getGuildId()));
		parameter.put("guild_name", orEmpty(userInfo.getGuildName()));
		parameter.put("guild_title_id", String.valueOf(userInfo.getGuildTitleId()));
		parameter.put("guild_title_name", orEmpty(userInfo.getGuildTitleName()));
		parameter.put("power", String.valueOf(userInfo.getPower()));
		// The friend list string comes from the user info object and is also defaulted to "".
		parameter.put("friend_list", orEmpty(userInfo.buildQihoo360FriendList()));
		return parameter;
	}

	/**
	 * Maps null to "" and returns any other value unchanged.
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
