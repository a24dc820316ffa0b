/*
 * Result of ConfigUtil.loadConfig: 0 on success, -1 when the file cannot be read, -2 for a missing
 * key.
 */
package com.cs.master.entity;

/**
 * sdk.properties的读取结果, 错误码为0表示读取成功
 */
public class CSMasterSDKConfigInfo {

	private int errorCode;

	public CSMasterSDKConfigInfo(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
