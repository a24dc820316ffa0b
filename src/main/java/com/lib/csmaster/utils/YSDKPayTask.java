/*
 * Polls the payment confirmation URL until the server reports status "0" or a retry limit is
 * reached, and reports the outcome to a CSMasterCallBack<Bundle>. doRequest posts the parameters
 * through a fresh AsyTask. A nonzero status schedules another doRequest on a Handler after
 * getTime() milliseconds, with requestCount shared across the chain. An optional progress dialog
 * is shown once for the whole chain, is dismissed on every final outcome, and cancels the current
 * request when it is dismissed.
 */
package com.lib.csmaster.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;
import com.lib.csmaster.sdk.CSMasterSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKPayTask {

	private Context context;
	private ProgressDialog progressDialog;
	private AsyTask task;
	/**
	 * Number of retries after the first request; the constructor always overwrites this default.
	 */
	private int maxCount = 5;
	/**
	 * Shared by every request in one chain and never reset, so an instance supports one polling
	 * run.
	 */
	private int requestCount = 0;
	private Handler handler = new Handler();

	private YSDKPayTask(Context context, int maxCount) {
		this.context = context;
		this.maxCount = maxCount;
	}
	
	public static YSDKPayTask newInstance(Context context,int maxCount) {
		return new YSDKPayTask(context,maxCount);
	}
	
	public void doRequest(final boolean isDebug,final boolean needLoading, final Map<String, Object> parameter,final CSMasterCallBack<Bundle> callBack){
		// A new AsyTask each time, since an AsyncTask instance runs only once; doCancel acts on
		// the latest one.
		task = AsyTask.newInstance();
		// The null check keeps retries from stacking a second dialog.
		if (needLoading && progressDialog == null) {
			progressDialog = DialogUtil.showProgress(context, "正在确认支付..", new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialogInterface) {
						doCancel();
					}
			});
		}
		task.doPost(CSMasterHttp.getUrlPay(), parameter, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				LogUtil.e("确认支付结果:" + result);
				JSONObject root;
				try {
					root = new JSONObject(result);
					String status = root.getString("status");
					if (status.equals("0")) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Bundle bundle = new Bundle();
						bundle.putString("key_order_id", CSMasterSDK.ysdkExt);
						callBack.onSuccess(bundle);
					} else {
						// With maxCount 5, requests one to five that return a nonzero status each
						// schedule one more, so up to six requests are sent before onFailed.
						if (requestCount <maxCount) {
							LogUtil.e("tag", "次数:"+requestCount);
							requestCount += 1;
							handler.postDelayed(new Runnable() {
								public void run() {
								   doRequest(isDebug, needLoading, parameter, callBack);
								}
							},getTime());
							LogUtil.e("tag", "间隔:"+getTime());
							
						} else {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							callBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					callBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
				}
			}
			@Override
			public void onCancel() {
				// A failed or cancelled request closes the dialog and reports the network failure.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			}
		});
	}
	
	
	public boolean doCancel() {
		return task != null ? task.cancel(true) : false;
	}
	
	private long getTime(){
		// A long chain (maxCount of 7 or more) waits 15 s between polls, and a shorter one waits 2
		// s.
		return maxCount>=7 ? 15*1000:2*1000;
	}
}
