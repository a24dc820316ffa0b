/*
 * Sends a form-style POST on an AsyncTask and hands the body to a CSMasterHttpCallBack on the main
 * thread. doPost stores the callback and starts the task, and doInBackground tries up to three
 * times until a 200 response yields a body. onPostExecute then calls onResponse, or onCancel when
 * every attempt failed, while a cancelled task goes through onCancelled instead. Both paths clear
 * the callback so it fires at most once. An AsyncTask can be executed only once, so newInstance
 * supplies a fresh task per request.
 */
package rendavik.cs.com.rendavik.http;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.master.callback.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CSHttpRequestAsyTask extends
        AsyncTask<Object, Void, String> {
    private static final String TAG = "task";
    private static final String SERVLET_POST = "POST";

    private CSMasterHttpCallBack callBack;
    /**
     * Counts attempts, not retries: the loop stops once it reaches MAX_RETRY_TIME.
     */
    private int retryCount = 0;

    private static final int BUFFER_SIZE = 8192;

    // 最大重试次数
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Milliseconds, applied both to connecting and to each read.
     */
    private static final int TIME_OUT = 50000;

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    /**
     * A null map becomes empty, so the request goes out with an empty body; call this once per
     * instance.
     */
    public void doPost(String url, Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;

        if (paramMap == null) {
            paramMap = new HashMap<String, Object>();
        }

        Log.e("tag", "请求URL:" + url);
        // params[0] is the URL and params[1] the map; doInBackground casts them back in this
        // order.
        this.execute(url, paramMap);
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        // Example: if every response is non-200, result stays null and the request is sent three
        // times before null is returned.
        while (result == null && retryCount < MAX_RETRY_TIME) {
            // 若已被取消, 则中断操作.
            if (isCancelled()) {
                return null;
            }
            
            HttpURLConnection urlConn = null;
            try {
                final URL url = new URL((String) params[0]);
                urlConn = (HttpURLConnection) url.openConnection();

                // 以下把连接的各种属性设好
                urlConn.setConnectTimeout(TIME_OUT);
                urlConn.setReadTimeout(TIME_OUT);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod(SERVLET_POST);
                urlConn.setInstanceFollowRedirects(true);
                urlConn.setRequestProperty("Charset", "UTF-8");

                // 正式连接Post服务器
                urlConn.connect();

                // 准备参数
                String param = prepareParam((HashMap<String, Object>) params[1]);
                Log.e("tag", "请求参数：" + param);

                // 往服务器POST参数
                DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
                // Values are written as given without URL encoding, so callers must encode them
                // beforehand, as LoginUtil does for the package name.
                out.write(param.getBytes("UTF-8"));
                out.flush();
                out.close();// flush and close

                // Only HTTP 200 produces a result; any other code leaves result null and the loop
                // tries again.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] data = readStream(urlConn.getInputStream());
                    result = new String(data, "UTF-8");
                    Log.e("tag", "Post请求方式成功，返回数据如下：" + result);

                } else {
                    Log.i("tag", "Post方式请求失败");
                }

            } catch (ProtocolException e) {
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
                result = null;
            } catch (IOException e) {
                Log.e("tag", "CSMasterAsyTask-IOException");
            } catch (Exception e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
            } finally {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
            
            // 重试次数自增1
            retryCount++;
        }
        
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e("tag", "onPostExecute:" + callBack + "," + isCancelled());
        // A null result after all attempts is reported through onCancel, just like a cancellation,
        // so callers cannot tell the two apart.
        if ((callBack != null && !isCancelled())) {
            Log.e("tag", "网络请求:onPostExecute："+ result);
            if (result != null) {
                callBack.onResponse(result);
            } else {
                callBack.onCancel();
            }
            // Cleared so a later onCancelled cannot call the same callback a second time.
            callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        

        Log.e("tag", "onCancelled的callBack不为空");
        if (callBack != null) {
            Log.e("tag","网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * Joins entries as key=value with & between them in the map's iteration order, e.g. {a=1, b=2}
     * may give "a=1&b=2". A value that is not a String makes the cast throw, and doInBackground
     * counts that as a failed attempt.
     */
    private static String prepareParam(Map<String, Object> paramMap) {
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                String value = (String) paramMap.get(key);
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
     * Copies the stream in 1024-byte chunks until end of stream, then closes it.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();
        return data;
    }

}
