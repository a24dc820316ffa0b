/*
 * Posts the login parameters from a CSMasterLoginChannel to CSMasterHttp.getUrlLoginVerify() and
 * passes the reply to JsonParseUtil.parseLoginResponse, which reports to the caller's callback. A
 * progress dialog is shown while the request runs, and closing it cancels the task through
 * doCancel. Offline state, a failed or cancelled request and an unparseable reply are all reported
 * as CSMasterErrorInfo code -100000.
 */
package com.cs.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.JsonParseUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * 生成用户信息和Token的请求任务
 */
public class CSMasterGotUserTask {

	private static final String TAG = "task";
	/**
	 * Set on each doRequest call, so doCancel cancels only the latest request.
	 */
	private CSMasterAsyTask task;
	private Context context; 
	private ProgressDialog progressDialog;

	public static CSMasterGotUserTask newInstance(Context context) {
		return new CSMasterGotUserTask(context);
	}

	private CSMasterGotUserTask(Context context) {
		this.context = context;
	}
	/**
	 * 执行请求
	 *
	 * @param loginChannel 登陆渠道
	 * @param callBack  回调
	 */
	public void doRequest(CSMasterLoginChannel loginChannel, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
		Map<String, Object> parameter = loginChannel.build();
		task = CSMasterAsyTask.newInstance();

		if (!NetworkUtil.isNetworkConnected(context)) {
			// With no network the callback gets the network failure.
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
		} else {

			// 展示蒙版
			progressDialog = DialogUtil.showProgress(context, "正在获取用户信息..", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					doCancel();
				}
			});
			// 发起网络请求
			task.doPost(CSMasterHttp.getUrlLoginVerify(),parameter, new CSMasterHttpCallBack() {
				@Override
				public void onResponse(String response) {
					LogUtil.i("tag", "登录结果:" + response);
					DialogUtil.dismiss(progressDialog);
					
					try {
						// parseLoginResponse decides success or failure and calls callBack itself.
						// Only a JSONException it throws is handled here.
						JsonParseUtil.parseLoginResponse(response, callBack);
					} catch (JSONException ignored) {

						callBack.onFailed(new CSMasterErrorInfo(-100000,"网络异常，请检查网络连接"));
					}
				}

				@Override
				public void onCancel() {
					DialogUtil.dismiss(progressDialog);
					// Shown on every failure or cancel, also after a user closes the dialog, and
					// the callback gets the network failure.
					Toast.makeText(context,"请求失败",Toast.LENGTH_LONG).show();
					callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
				}
			});
		}
		
	}
	
  /**
   * 关闭请求任务
   *
   * @return 关闭结果
   */
  public boolean doCancel() {
	  // Returns false if no request has started or the task has already finished.
	  return task != null && task.cancel(true);
  }

 
}
