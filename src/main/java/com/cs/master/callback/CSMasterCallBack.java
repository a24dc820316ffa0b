/*
 * Generic result callback: onSuccess carries data of type T, onFailed carries a CSMasterErrorInfo.
 */
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

/**
 * SDK结果回调
 */
public interface CSMasterCallBack<T> {

	void onSuccess(T data);

	void onFailed(CSMasterErrorInfo errorInfo);
}
