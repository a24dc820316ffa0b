/*
 * Fetches the game entry URL after an SDK login and loads it into the WebView. It posts fixed
 * filter fields plus the URL-encoded package name to Constants.URL_GET_GAMEURL. A non-empty reply
 * supplies a base URL, and the device, referrer and session values are appended to it before the
 * result is cached in shared preferences. An empty-list reply or one that fails to parse falls
 * back to the cached URL, which is "" before any successful load.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import rendavik.cs.com.rendavik.common.Constants;
import com.cs.master.callback.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    public static void LoadLoginGameUrl(final Context context, final WebView contentWebView, final String device_imei, final String referer, final String sessionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("do", "filter_data");
        map.put("name", "%E6%B8%B8%E6%88%8F%E5%90%AF%E5%8A%A8HA2");
        map.put("postfix", "aclick2");
        try {
            // If encoding fails, the title is left out of the request.
            map.put("map[title]", URLEncoder.encode(context.getPackageName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CSHttpRequestAsyTask.newInstance().doPost(Constants.URL_GET_GAMEURL, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // A reply of exactly "[]" carries no entry, so the last saved URL is loaded
                // instead.
                if (response.equals("[]")) {
                    String url = (String) SharedPreferenceUtil.getPreference(context, "loginUrl", "");
                    Log.e("tag", "保存url:" + url);

                    contentWebView.loadUrl(url);

                } else {
                    try {
                        // Drops the first and last characters so that a one-element array such as
                        // [{...}] becomes the object text.
                        String result = response.substring(1, response.length() - 1);
                        Log.e("tag", result);
                        JSONObject jsonObject = new JSONObject(result);
                        // The referer value is sent twice, as referer and as lm, and all appended
                        // values are added without encoding.
                        String url = jsonObject.getString("ext4") + "&device_imei=" + device_imei + "&referer=" + referer
                                + "&lm=" + referer + "&session_id=" + sessionId;
                        contentWebView.loadUrl(url);
                        Log.e("tag", "登录链接：" + url);

                        SharedPreferenceUtil.savePreference(context, "loginUrl", url);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        contentWebView.loadUrl((String) SharedPreferenceUtil.getPreference(context, "loginUrl", ""));
                    }

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
