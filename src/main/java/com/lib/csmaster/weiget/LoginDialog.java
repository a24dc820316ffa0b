/*
 * Shows a dialog with QQ and WX buttons that either start a YSDK login or reuse a stored one.
 * onCreate inflates the layout, moves the window down by a quarter of the screen height and wires
 * the buttons. Each click compares the button's platform with the platform in YSDKApi's stored
 * login record and with the channel from AccreditState. It then either passes the record to
 * YSDKUserCallback.autoLogin or calls YSDKApi.login, and closes the dialog.
 */
package com.lib.csmaster.weiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lib.csmaster.callback.YSDKUserCallback;
import com.lib.csmaster.utils.AccreditState;
import com.lib.csmaster.utils.ResourceUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginDialog extends Dialog {

	/**
	 * Set only by the one-argument constructor and used for resource lookups and the display
	 * metrics.
	 */
	public Activity activity = null;

	public LoginDialog(Context context) {
		this(context, ResourceUtil.getStyleId(context, "Translucent_NoTitle"));
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
	}

	public LoginDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getLayoutId(activity, "com_tencent_ysdk_login"));
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// lp.y is an offset from the gravity position, here a quarter of the screen height, e.g.
		// 480 px on a display 1920 px tall.
		lp.y = getScreenHeight() / 4;
		dialogWindow.setAttributes(lp);
		setCancelable(true);
		setOnclickListener();
	}

	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private void setOnclickListener() {

		Button QQLogin = findViewById(ResourceUtil.getId(activity, "QQ_LOGIN"));
		Button WXLogin = findViewById(ResourceUtil.getId(activity, "WX_LOGIN"));
		QQLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ePlatform platform = getPlatform();
				// Reuses the stored login only when both the record and the saved channel say QQ;
				// any mismatch starts a fresh QQ login.
				if (platform == ePlatform.QQ && AccreditState.getChannel(activity).equals("QQ")) {
					autoLogin();
					Log.e("tag", "qq自动登录");
				} else {
					Log.e("tag", "qq登录");
					YSDKApi.login(ePlatform.QQ);
				}
				dismiss();
			}
		});

		WXLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ePlatform platform = getPlatform();
				if (platform == ePlatform.WX && AccreditState.getChannel(activity).equals("WX")) {
					autoLogin();
					Log.e("tag", "微信自动登录");
				} else {
					Log.e("tag", "微信登录");
					YSDKApi.login(ePlatform.WX);
				}
				dismiss();
			}  
		});
	}

	/**
	 * Fills a UserLoginRet from YSDK's stored record and passes it on instead of prompting the
	 * user.
	 */
	private void autoLogin() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		YSDKUserCallback.autoLogin(ret);
	}

	public ePlatform getPlatform() {
		UserLoginRet ret = new UserLoginRet();
		ePlatform platform = ePlatform.None;
		YSDKApi.getLoginRecord(ret);
		// Only a record whose flag is 0 yields its platform; any other flag leaves None, which
		// sends both buttons to a fresh login.
		if (ret.flag == 0) {
			platform = ePlatform.getEnum(ret.platform);
		}
		return platform;
	}
}
