/*
 * Moments when the game reports player data; ENTER_SERVER is the only one.
 */
package com.cs.master.contacts;

/**
 * 游戏上报玩家数据的时机
 */
public enum CSMasterGameAction {
	ENTER_SERVER
}
