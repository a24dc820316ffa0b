/*
 * Reports whether an update check found a newer version.
 */
package com.cs.master.callback;

/**
 * 检查更新回调
 */
public interface CSMasterUpdateCallback {

	void checkFinish(boolean hasUpdate);
}
