/*
 * Quit callback: UIUtil's dialog calls quit on 退出 and cancel on 取消.
 */
package com.cs.master.callback;

/**
 * 退出回调
 */
public interface CSMasterQuitCallBack {

	void cancel();

	void quit();
}
