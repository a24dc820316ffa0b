package com.cs.master.entity.user;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * Adds role details and a friend list on top of the base user info; the key constants name the
 * fields each friend entry is expected to carry.
 */
public class CSMasterPlatformSubUserInfo extends CSMasterCpUserInfo {
	
	public static final String KEY_ROLE_ID = "roleid";
	public static final String KEY_NEXUS_ID = "nexusid";
	public static final String KEY_NEXUS_NAME = "nexusname";
	
	public static final String KEY_INTIMACY = "intimacy";
	
	/** 职业ID  */
	private int professionId;
	/** 职业  */
	private String profession;
	/** 性别  */
	private String gender;
	/** 帮会ID */
	private int guildId;
	/** 帮会名称 */
	private String guildName;
	/** 帮会职位称谓ID */
	private int guildTitleId;
	/** 帮会职位名称 */
	private String guildTitleName;
	/** 战力值 */
	private int power;
	
	/** 好友列表 */
	private ArrayList<Map<String, Object>> friendsList;
	

	/**
	 * The friend list is kept as the same reference the builder held, so later changes to that
	 * list show up here.
	 */
	public CSMasterPlatformSubUserInfo(Builder builder) {
		super(builder);
		this.professionId = builder.professionId;
		this.profession = builder.profession;
		this.gender = builder.gender;
		this.guildId = builder.guildId;
		this.guildName = builder.guildName;
		this.guildTitleId = builder.guildTitleId;
		this.guildTitleName = builder.guildTitleName;
		this.power = builder.power;
		this.friendsList = builder.friendsList;
	}
	
	/**
	 * 获取360的虚拟好友列表
	 * @return 好友列表的JSON字符串，列表为空时返回"无"
	 */
	public String buildQihoo360FriendList() {
		// A null or empty list gives the literal "无" instead of "[]", so readers must test for
		// that marker before parsing JSON.
		String fl = "无";
		if (null != friendsList && friendsList.size() > 0) {
			// Each map in the list becomes one JSON object inside the array.
			JSONArray jsAry = new JSONArray(friendsList);
			fl = jsAry.toString();
		}
		return fl;
	}
	
	/**
	 * 获取职业id
	 * @return
	 */
	public int getProfessionId() {
		return professionId;
	}

	/**
	 * 获取职业
	 * @return
	 */
	public String getProfession() {
		return profession;
	}

	/**
	 * 获取性别
	 * @return
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * 获取帮会id
	 * @return
	 */
	public int getGuildId() {
		return guildId;
	}

	/**
	 * 获取帮会名称
	 * @return
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * 获取帮会职位称谓id
	 * @return
	 */
	public int getGuildTitleId() {
		return guildTitleId;
	}

	/**
	 * 获取帮会职位名称
	 * @return
	 */
	public String getGuildTitleName() {
		return guildTitleName;
	}

	/**
	 * 获取战力值
	 * @return
	 */
	public int getPower() {
		return power;
	}
	
	/**
	 * Builder静态内部类
	 */
	public static class Builder extends CSMasterCpUserInfo.Builder {
		private int professionId;
		private String profession;
		private String gender;
		private int guildId;
		private String guildName;
		private int guildTitleId;
		private String guildTitleName;
		private int power;
		private ArrayList<Map<String, Object>> friendsList;
		
		/**
		 * 设置职业ID
		 * @param professionId 职业ID
		 * @return Builder
		 */
		public Builder setProfessionId(int professionId) {
			this.professionId = professionId;
			return this;
		}

		/**
		 * 设置职业
		 * @param profession 职业
		 * @return Builder
		 */
		public Builder setProfession(String profession) {
			this.profession = profession;
			return this;
		}

		/**
		 * 设置性别
		 * @param gender 性别
		 * @return Builder
		 */
		public Builder setGender(String gender) {
			this.gender = gender;
			return this;
		}

		/**
		 * 设置帮会ID
		 * @param guildId 帮会ID
		 * @return Builder
		 */
		public Builder setGuildId(int guildId) {
			this.guildId = guildId;
			return this;
		}

		/**
		 * 设置帮会名称
		 * @param guildName 帮会名称
		 * @return Builder
		 */
		public Builder setGuildName(String guildName) {
			this.guildName = guildName;
			return this;
		}

		/**
		 * 设置帮会职位ID
		 * @param guildTitleId 帮会职位ID
		 * @return Builder
		 */
		public Builder setGuildTitleId(int guildTitleId) {
			this.guildTitleId = guildTitleId;
			return this;
		}

		/**
		 * 设置帮会职位名称
		 * @param guildTitleName 帮会职位名称
		 * @return Builder
		 */
		public Builder setGuildTitleName(String guildTitleName) {
			this.guildTitleName = guildTitleName;
			return this;
		}

		/**
		 * 设置战力值
		 * @param power 战力值
		 * @return Builder
		 */
		public Builder setPower(int power) {
			this.power = power;
			return this;
		}
		
		/**
		 * 设置虚拟好友关系列表
		 * @param fl 虚拟好友
		 * @return Builder
		 */
		public Builder setFriendsList(ArrayList<Map<String, Object>> fl) {
			this.friendsList = fl;
			return this;
		}
		
		/**
		 * Returns the subclass type, so a chain of setters on this builder ends with the extended
		 * user info.
		 */
		@Override
		public CSMasterPlatformSubUserInfo build() {
			return new CSMasterPlatformSubUserInfo(this);
		}
	}
}
