/*
 * Installs itself as the process-wide default handler for uncaught exceptions. It posts the stack
 * trace, with game, channel, version and device fields, to the log address, then passes the
 * exception to the handler that was installed before it. It is a lazily created singleton. init
 * must run before a crash so that context is set, and the three-argument init also records the SDK
 * that supplies channel and version.
 */
package com.cs.master.utils;

import android.content.Context;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃日志: 未捕获的异常上报到日志地址后交给之前的处理器, 自身不结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	/**
	 * Handler that was the default when init installed this one; null if there was none.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private CSMasterBaseSDK sdk;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context, CSMasterSDKConfigInfo configInfo, CSMasterBaseSDK sdk) {
		// sdk may be null, in which case channel and version are sent as "".
		this.sdk = sdk;
		init(context);
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed stops a second init from saving this handler as its own
		// predecessor, which would make uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while reporting is caught and logged, so the previous handler still gets the
		// exception.
		try {
			report(ex);
		} catch (Exception e) {
			LogUtil.e("崩溃日志上报失败:" + e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Calls doPost and then waits at most 10 seconds on task.get. Because report declares throws
	 * Exception, any failure from that wait reaches the catch in uncaughtException.
	 */
	private void report(Throwable ex) throws Exception {
		StringWriter writer = new StringWriter();
		// printStackTrace into a StringWriter captures the whole trace, causes included, as one
		// string.
		ex.printStackTrace(new PrintWriter(writer));
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("game_id", ConfigUtil.getAppgameAppId(context));
		parameter.put("channel", sdk == null ? "" : sdk.getChannelName());
		parameter.put("version", sdk == null ? "" : sdk.getPlatformVersion());
		parameter.put("device", DevicesUtil.getPhoneModel() + " Android " + DevicesUtil.getSysVersion());
		parameter.put("log", writer.toString());
		CSMasterAsyTask task = CSMasterAsyTask.newInstance();
		task.doPost(CSMasterHttp.URL_COMMIT_LOG, parameter, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				LogUtil.i("tag", "崩溃日志上报结果:" + response);
			}

			@Override
			public void onCancel() {
				LogUtil.e("崩溃日志上报失败");
			}
		});
		// 等待上报完成, 之后的处理器可能结束进程
		task.get(10, TimeUnit.SECONDS);
	}
}
