/*
 * Requests an order number for a top-up and reports it through a CSMasterCallBack. doRequest
 * builds the form map from a CSMasterPayChannel and passes it to pay. pay checks the network,
 * shows a progress dialog whose dismissal cancels the request, and posts the map to
 * CSMasterHttp.getUrlPay(). A reply with status "0" yields a CSMasterGotPayInfo with order id and
 * amount. Any other reply, a parse error or a failed request yields a CSMasterErrorInfo. The
 * token-check helpers compare stored login times in AppPreference against the clock in seconds.
 */
package com.cs.master.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成订单号的请求任务
 */
public class CSMasterGotPayOrderTask {

	private static final String TAG = "task";
	/**
	 * Replaced on each pay call, so doCancel acts only on the latest request.
	 */
	private CSMasterAsyTask task;
	private Context context;
	private ProgressDialog progressDialog;

	private String orderId;
	/**
	 * Set only by the three-argument factory.
	 */
	private String platform;
	private String msg;

	public static CSMasterGotPayOrderTask newInstance(Context context) {
		return new CSMasterGotPayOrderTask(context);
	}
	
	public static CSMasterGotPayOrderTask newInstance(Context context, String platform,String msg) {
		return new CSMasterGotPayOrderTask(context, platform, msg);
	}

	/**
	 * 执行请求
	 *
	 * @param payChannel 充值渠道
	 * @param callBack  回调
	 */
	public void doRequest(CSMasterPayChannel payChannel, final CSMasterCallBack<CSMasterGotPayInfo> callBack) {

		
		Map<String, Object> parameter = payChannel.build();
		LogUtil.i("准备生成订单号");
		
		pay(parameter, callBack);

	}

	/**
	 * 关闭请求任务
	 * @return 关闭结果
	 */
	public boolean doCancel() {
		// cancel(true) may interrupt the running request. It returns false if there is no task yet
		// or the task has already finished.
		if (task != null) {
			return task.cancel(true);
		} else {
			return false;
		}
	}

	private CSMasterGotPayOrderTask(Context context) {
		this.context = context;
	}

	private CSMasterGotPayOrderTask(Context context, String platform,String msg) {
		this.context = context;
		this.platform = platform;
		this.msg = msg;
	}

	private void pay(Map<String, Object> parameter, final CSMasterCallBack<CSMasterGotPayInfo> callBack){
		// The task is created before the network check, so doCancel has a task object even when
		// nothing was sent.
		task = CSMasterAsyTask.newInstance();
		// Offline, a toast is shown and the caller gets the network failure.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
			if (callBack != null) {
				callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
			}
		} else {

			// 展示蒙版
			progressDialog = DialogUtil.showProgress(context, "正在生成订单..", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					doCancel();
				}
			});
			// 发起请求
			task.doPost(CSMasterHttp.getUrlPay(), parameter, new CSMasterHttpCallBack() {
				@Override
				public void onResponse(String response) {
					LogUtil.i("生成订单结果:"+response);
					DialogUtil.dismiss(progressDialog);
					if (callBack != null) {
						CSMasterGotPayInfo gotPayInfo = new CSMasterGotPayInfo();
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							// A missing "status", "order_id", "amount" or "msg" key throws
							// JSONException and ends in the catch below.
							String res = obj.getString("status");
							if (res.equals("0")) {
								orderId = obj.getString("order_id");
								gotPayInfo.setOrderId(obj.getString("order_id"));
								gotPayInfo.setAmount(obj.getString("amount"));

								// 调用回调，并执行下游的请求
								callBack.onSuccess(gotPayInfo);
							} else {
								String errMsg = obj.getString("msg");
								toast("生成订单失败:"+errMsg);
								// -100204 marks a reply the server rejected. -100000 is used for
								// offline, unparseable and failed requests.
								callBack.onFailed(new CSMasterErrorInfo(-100204, obj.getString("msg")));
							}
						} catch (JSONException ignored) {
							toast("生成订单失败");
							callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
						}
					}
				}

				@Override
				public void onCancel() {
					DialogUtil.dismiss(progressDialog);
					if (callBack != null) {
						callBack.onFailed(new CSMasterErrorInfo(-100000, "网络异常，请检查网络连接"));
					}
				}
			});

		}
	}
	
	//判断token是否有效
	private boolean isTokenValid(){
				
		AppPreference app = AppPreference.getInstance(context);
		
		LogUtil.d("Dev", TAG, "检测token是否有效:登陆时设备时间:"+ app.getLoginSystemTime());
		LogUtil.d("Dev", TAG, "检测token是否有效:token 有效时间:"+ app.getTokenExpiresIn());
		LogUtil.d("Dev", TAG, "检测token是否有效:token 过期时间:"+ (app.getLoginSystemTime() + app.getTokenExpiresIn()));
		LogUtil.d("Dev", TAG, "检测token是否有效:设备当前时间:"+ getSystemTheTime());
		LogUtil.e("Dev", TAG, "检测token是否有效:" + ( (app.getLoginSystemTime() + app.getTokenExpiresIn()) > getSystemTheTime() ));
		
		// Both values are in seconds. A login at 1000 with an expiry of 7200 stays valid while the
		// current time is below 8200.
		return (app.getLoginSystemTime() + app.getTokenExpiresIn()) > getSystemTheTime();
		
		
	}
	
	//判断reflash token是否有效
	private boolean isReflashTokenValid(){
		
		AppPreference app = AppPreference.getInstance(context);
		
		LogUtil.d("Dev", TAG, "检测reflash token是否有效:登陆时设备时间:"+ app.getLoginSystemTime());
		LogUtil.d("Dev", TAG, "检测reflash token是否有效:reflash token 有效时间:"+ app.getReflashTokenExpiresIn());
		LogUtil.d("Dev", TAG, "检测reflash token是否有效:reflash token 过期时间:"+ (app.getLoginSystemTime() + app.getReflashTokenExpiresIn()));
		LogUtil.d("Dev", TAG, "检测reflash token是否有效:设备当前时间:"+ getSystemTheTime());
		LogUtil.e("Dev", TAG, "检测reflash token是否有效:reflash token 有效:" + ( (app.getLoginSystemTime() + app.getReflashTokenExpiresIn()) > getSystemTheTime() ));
		
		// Uses the same rule as isTokenValid, but with the refresh token's lifetime.
		return (app.getLoginSystemTime() + app.getReflashTokenExpiresIn()) > getSystemTheTime();
		
	}
	
	//获取系统当前时间戳
	private long getSystemTheTime(){
		
		// Divided by 1000 so it matches the second-based times stored in AppPreference.
		return System.currentTimeMillis()/1000;
	}
	
	private void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
