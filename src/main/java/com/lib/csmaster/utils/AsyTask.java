/*
 * Sends a form-encoded POST on an AsyncTask worker thread and hands the text reply to a
 * CSMasterHttpCallBack on the main thread. doPost stores the callback and starts the task with the
 * URL and parameter map. doInBackground encodes the map with prepareParam, writes it as the body
 * and reads a 200 reply with readStream, trying up to three times. onPostExecute or onCancelled
 * then fires the callback once and clears it, so each instance serves a single request.
 */
package com.lib.csmaster.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.master.callback.CSMasterHttpCallBack;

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
import java.util.Map;

public class AsyTask extends AsyncTask<Object, Void, String> {

	private static final String TAG = "task";
	/**
	 * Used for both the connect and the read timeout, in milliseconds, so one attempt can wait up
	 * to 50 s in each phase.
	 */
	private static final int TIME_OUT = 50000;
	private static final String SERVLET_POST = "POST";
	private static final int BUFFER_SIZE = 8192;
	/**
	 * Caps attempts, not retries: the loop below runs at most three times in total.
	 */
	private static final int MAX_RETRY_TIME = 3;
	/**
	 * Counts attempts made and is never reset, which matches the rule that an AsyncTask can be
	 * executed only once.
	 */
	private int retryCount;
	private CSMasterHttpCallBack callBack;

	/**
	 * 创建一个新的实例.
	 */
	public static AsyTask newInstance() {

		return new AsyTask();
	}

	/**
	 * Must be called on the main thread, as AsyncTask.execute requires; a second call on the same
	 * instance throws IllegalStateException.
	 */
	public void doPost(String url, Map<String, Object> paramMap, final CSMasterHttpCallBack callBack) {
		this.callBack = callBack;
		paramMap = paramMap == null ? new HashMap<String, Object>() : paramMap;
		Log.e("tag", "请求URL:"+url);
		execute(url,paramMap);
	}

	
	@Override
	protected String doInBackground(Object... params) {

		String result = null;
		// Stops at the first attempt that yields a body; a non-200 status or any exception leaves
		// result null and moves on, e.g. two timeouts then a 200 return the body on the third
		// pass, while three failures return null.
		while (result == null && retryCount < MAX_RETRY_TIME) {
			// Checked only before each attempt, so a cancel that arrives mid-attempt is seen on
			// the next pass.
			if (isCancelled()) {
				return null;
			}
			HttpURLConnection urlConn = null;
			try {
				URL url = new URL((String) params[0]);
				
		        urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(TIME_OUT);
				urlConn.setReadTimeout(TIME_OUT);
		        // 必须设置，true表示该链接可写数据
		        urlConn.setDoOutput(true);
		        urlConn.setUseCaches(false);
		        urlConn.setRequestMethod(SERVLET_POST);
		        urlConn.setInstanceFollowRedirects(true);
		        urlConn.setRequestProperty("Charset", "UTF-8");  
		        urlConn.connect();  
		        
		        // params[1] is the map that doPost passed through execute as an Object.
		        String param = prepareParam((HashMap<String,Object>)params[1]);
		        Log.e("tag", "请求参数："+param);
		        /* 将参数写入请求数据中 */
		        DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
				dos.write(param.getBytes("UTF-8"));
				dos.flush();
				dos.close();

				Log.e("tag", "code:"+urlConn.getResponseCode());
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					byte[] data = readStream(urlConn.getInputStream());
					result = new String(data, "UTF-8");
					Log.e("tag","Post请求方式成功，返回数据如下："+result);
				} else {
					Log.e("tag", "Post方式请求失败");
				}
			} catch (ProtocolException e) {
				Log.e("tag", "CSMasterAsyTask-ProtocolException");
				result = null;
			} catch (IOException e) {
				Log.e("tag", "CSMasterAsyTask-IOException");
			} catch (Exception e) {
				result = null;
				Log.e("tag", "CSMasterAsyTask-Exception"+e.toString());
			} finally {
				// Disconnecting in finally frees the connection whether the attempt succeeded or
				// threw.
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
			retryCount++;
		}
		Log.e("tag", "查询结果："+result);
		return result;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("tag","onPostExecute:"+callBack+","+isCancelled());
		// A null result means every attempt failed, and it is reported through onCancel rather
		// than as a separate error.
		if (null != callBack && !isCancelled()) {
			Log.e("tag","网络请求:onPostExecute："+result);
			if (result != null) {
				callBack.onResponse(result);
			} else {
				callBack.onCancel();
			}
			// Clearing the field makes a later onCancelled a no-op, so the callback fires only
			// once.
			callBack = null;
		}
	}

	/**
	 * Runs on the main thread after cancel() instead of onPostExecute and reports onCancel unless
	 * the callback was already used.
	 */
	protected void onCancelled() {
		super.onCancelled();
		Log.e("tag","onCancelled的callBack不为空");
		if (null != callBack) {
			Log.e("tag","网络请求:onCancelled()");
			callBack.onCancel();
			callBack = null;
		}
	}

	
	/** 将map中的参数变成username=*****&password=***这样的形式 **/
	private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		// An empty map gives an empty request body.
		if (paramMap.isEmpty()) {
			return "";
		} else {
			for (String key : paramMap.keySet()) {
				// Values are cast to String, so a non-String value throws a ClassCastException.
				// Values are URL-encoded as UTF-8 and keys go in as they are, e.g. {a=1 2, b=&}
				// gives "a=1+2&b=%26" in map order.
				String value = URLEncoder.encode(String.valueOf((String) paramMap.get(key)), "UTF-8");
				// The first pair gets no leading ampersand.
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
	 * 读取流
	 * @param inputStream
	 * @return 字节数组
	 * @throws Exception
	 */
	private static byte[] readStream(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// read returns -1 at end of stream, and each chunk of up to 1024 bytes is appended until
		// then.
		while((len = inputStream.read(buffer)) != -1){
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		inputStream.close();
		bos.close();
		return data;
	}
}
