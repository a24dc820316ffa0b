/*
 * Update prompt whose positive button opens fileUrl with an ACTION_VIEW intent.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 更新提示框: 确定后打开新版本的下载地址
 */
public class CSMasterUPdateDialog extends AlertDialog {

	private String fileUrl;

	public CSMasterUPdateDialog(final Activity activity) {
		super(activity);
		setTitle("发现新版本");
		setButton(BUTTON_POSITIVE, "立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// fileUrl is read at click time, so setFileUrl must be called before the dialog is
				// shown.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
			}
		});
		// A null listener still dismisses the dialog when the button is tapped.
		setButton(BUTTON_NEGATIVE, "稍后再说", (DialogInterface.OnClickListener) null);
	}

	/**
	 * Also sets the message, so the URL appears in the dialog text.
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
		setMessage("新版本下载地址：" + fileUrl);
	}
}
