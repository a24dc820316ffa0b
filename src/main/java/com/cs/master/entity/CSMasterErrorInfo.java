/*
 * Error code and message, fixed at construction and passed to CSMasterCallBack.onFailed.
 */
package com.cs.master.entity;

/**
 * 错误信息
 */
public class CSMasterErrorInfo {

	private int code;
	private String msg;

	public CSMasterErrorInfo(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
