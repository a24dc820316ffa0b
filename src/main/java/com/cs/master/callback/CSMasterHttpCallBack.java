/*
 * Network request callback: onResponse gets the raw reply text, and callers here log onCancel as a
 * failed request.
 */
package com.cs.master.callback;

/**
 * 网络请求回调
 */
public interface CSMasterHttpCallBack {

	void onResponse(String response);

	void onCancel();
}
