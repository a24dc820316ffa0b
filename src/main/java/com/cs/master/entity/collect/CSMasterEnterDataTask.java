/*
 * Sends the player-data form from CSMasterEnterDataChannel to the report address. The reply is
 * only logged, and nothing is returned to the caller.
 */
package com.cs.master.entity.collect;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.LogUtil;

/**
 * 玩家数据上报任务, 结果只记录日志
 */
public class CSMasterEnterDataTask {

	public static CSMasterEnterDataTask newInstance() {
		return new CSMasterEnterDataTask();
	}

	/**
	 * The form is built right away, so the user info is read at call time, not when the reply
	 * arrives.
	 */
	public void doRequest(CSMasterEnterDataChannel channel) {
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ENTER_DATA, channel.build(), new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String response) {
				LogUtil.i("tag", "数据上报结果:" + response);
			}

			@Override
			public void onCancel() {
				LogUtil.e("tag", "数据上报失败");
			}
		});
	}
}
