/*
 * Runs one form-encoded POST on an AsyncTask and hands the body to a CSMasterHttpCallBack. doPost
 * stores the callback and starts execute with the URL and the parameter map. doInBackground then
 * encodes the map, posts it with retries and reads the reply as UTF-8. The callback gets
 * onResponse once for a non-null body. It gets onCancel if every attempt fails or the task is
 * cancelled, and it is cleared after either call.
 */
package com.cs.master.http;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 发起请求的异步任务工具类
 */
public class CSMasterAsyTask extends AsyncTask<Object,Void,String> {

	private static final String TAG = "task";
	private static final String SERVLET_POST = "POST";
	private static final int BUFFER_SIZE = 1024 * 8;
	/**
	 * Milliseconds, applied separately to the connect and the read of each attempt.
	 */
	private static final int TIME_OUT = 50000;
	private static final int MAX_RETRY_TIME = 3;

	/**
	 * Counts attempts for this one task and is never reset. This holds because an AsyncTask can
	 * execute only once.
	 */
	private int retryCount;
	private CSMasterHttpCallBack callBack;

	public static CSMasterAsyTask newInstance() {
		return new CSMasterAsyTask();
	}

	/**
	 * The parameter map must be a HashMap with String values, because doInBackground and
	 * prepareParam cast to those types. A null map becomes an empty body.
	 */
	public void doPost(String url, Map<String, Object> parameter, CSMasterHttpCallBack callBack) {
		this.callBack = callBack;

		Map<String,Object> params = parameter;
		if (parameter == null) {
			params = new HashMap<String, Object>();
		}
		LogUtil.i("tag","请求URL:"+url);
		execute(url,params);
	}

	//Params(请求参数) Progress(完成进度) Result(返回值)
	@Override
	protected String doInBackground(Object... params) {
		String response = null;
		// Tries at most three times and stops at the first non-null body; a non-200 reply or an
		// exception leads to another attempt, and only onPostExecute reports the end result.
		while (response == null && retryCount < MAX_RETRY_TIME) {

			// Checked before each attempt, so a cancel stops further retries but not one already
			// in flight.
			if (isCancelled()) {
				response = null;
				break;
			}
			HttpURLConnection urlConn = null;
			try {
				URL url = new URL((String)params[0]);
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(TIME_OUT);
				urlConn.setReadTimeout(TIME_OUT);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestMethod(SERVLET_POST);
				urlConn.setInstanceFollowRedirects(true);
				urlConn.setRequestProperty("referer", "http://www.baidu.com");
				urlConn.setRequestProperty("Charset", "UTF-8");
				urlConn.connect();
				
				// The map is encoded inside the try block, so a wrong map type or a non-String
				// value is caught as Exception and counts as a failed attempt.
				String param = prepareParam((HashMap<String, Object>)params[1]);
				LogUtil.i("tag", "请求参数：" + param);
				DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
				dos.write(param.getBytes("UTF-8"));
				dos.flush();
				dos.close();
				// 以下为获得返回的数据流
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					
					byte[] data = readStream(urlConn.getInputStream());
					response = new String(data, "UTF-8");
					LogUtil.i("tag", "Post请求方式成功，返回数据如下：" + response);
				} else {
					Log.i("tag", "Post方式请求失败");
				}
			} catch (ProtocolException e) {
				Log.e("tag", "CSMasterAsyTask-ProtocolException");
				response = null;

			} catch (IOException e) {
				Log.e("tag", "CSMasterAsyTask-IOException");
				
			} catch (Exception e) {
				response = null;
				Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
			// Counted after every attempt, successful or not. Three failures end the loop with
			// null.
			retryCount++;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A cancelled task gets its callback from onCancelled instead. Setting callBack to null
		// stops a second delivery.
		if (callBack != null && !isCancelled()) {
			if (result != null) {
				callBack.onResponse(result);
			} else {
				callBack.onCancel();
			}
			callBack = null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.e("tag", "onCancelled的callBack不为空");
		if (callBack != null) {
			Log.e("tag", "网络请求:onCancelled()");
			callBack.onCancel();
			callBack = null;
		}
	}
	
	/**
	 * Map参数组合为String类型的字符串
	 * @param paramMap 键值对形式参数Map
	 * @return String形式的网络请求参数
	 */
	private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		// Joins entries in HashMap order with "&". For example, {"a":"x y"} becomes "a=x+y",
		// because URLEncoder turns a space into "+".
		if (paramMap.isEmpty()) {
			return "";
		} else {
			Iterator<String> it = paramMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Every value must be a String or this cast throws. Values are URL-encoded as UTF-8
				// (null goes out as "null"); keys go in as they are.
				String value = URLEncoder.encode(String.valueOf((String) paramMap.get(key)), "UTF-8");
				if (sb.length() < 1) {
					sb.append(key).append("=").append(value);
				} else {
					sb.append("&").append(key).append("=").append(value);
				}
			}
			return sb.toString();
		}
	}
	
	 /** 
     * 从输入流中获取字节数组 
     * @param inputStream 接口返回的流
     * @return 字节数组
     * @throws IOException
     */  
    private static byte[] readStream(InputStream inputStream) throws IOException {  
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
        byte[] buffer = new byte[1024];  
        int len = 0;  
        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
        while((len = inputStream.read(buffer)) != -1){  
            bos.write(buffer, 0, len);  
        }  
        byte[] data = bos.toByteArray();  
        inputStream.close();  
        bos.close();  
        return data;  
    } 
}
