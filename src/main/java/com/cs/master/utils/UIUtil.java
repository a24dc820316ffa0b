/*
 * Shows the SDK's default quit confirmation.
 */
package com.cs.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cs.master.callback.CSMasterQuitCallBack;

/**
 * SDK默认界面
 */
public class UIUtil {

	/**
	 * 默认退出对话框
	 */
	public static void showDefaultQuit(Context context, final CSMasterQuitCallBack callBack) {
		// context must be able to host a window, such as an Activity. The dialog is not
		// cancelable, so back and outside touches cannot close it: the player must press 退出 to get
		// quit or 取消 to get cancel.
		new AlertDialog.Builder(context)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.quit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				})
				.show();
	}
}
