/*
 * Bridges JavaScript running in a WebView to the CSMaster SDK for login and payment. The page
 * calls ysdkLogin, and on success the SDK user name goes into the shared Constants.userName while
 * the session id is passed to LoginUtil, which loads the game URL into the same WebView. ysdkPay
 * reads that stored name later, so a payment carries a user name only after a login has succeeded.
 * Payment parameters arrive as JSON and are parsed into a pay info object. The SDK's switch
 * callback then chooses between an in-app web recharge page and the SDK's own payment flow.
 */
package rendavik.cs.com.rendavik.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterSwitchPayCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.utils.CSMasterUtil;
import com.lib.csmaster.sdk.CSMasterSDK;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.JsonUtils;
import rendavik.cs.com.rendavik.util.LoginUtil;

public class YsdkUtil {
    private Context context;
    private WebView mWebview;
    private String device_imei,referer;

    public YsdkUtil(final Context context, WebView contentWebView, String device_imei, String referer) {
        this.context = context;
        this.mWebview = contentWebView;
        this.device_imei = device_imei;
        this.referer = referer;
    }

    /**
     * Replaces the IMEI appended to the game URL; a login whose callback has not fired yet also
     * picks up the new value, because the field is read inside onSuccess.
     */
    public void setDeviceImei(String device_imei) {
        this.device_imei = device_imei;
    }

    /**
     * Callable from page JavaScript; the type string is passed unchanged to the SDK login.
     */
    @JavascriptInterface
    public void ysdkLogin(String type) {
        Log.i("tag","获取登录类型："+type);
        CSMasterSDK.getInstance().login(context,type, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(final CSMasterGotUserInfo userInfo) {
                Log.i("tag","获取sessionid:"+userInfo.getSessionId());
                Constants.userName = userInfo.getUserName();
                LoginUtil.LoadLoginGameUrl(context
                        ,mWebview
                        ,device_imei
                        ,referer
                        ,userInfo.getSessionId());
            }
            // Login failures are ignored, so the WebView keeps whatever page it already shows.
            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {}
        });
    }

    @JavascriptInterface
    public void ysdkPay(String payParams,final String url) {
        Log.i("tag","获取支付参数："+payParams);
        // Null means the JSON was malformed or lacked a required key; the user gets a toast and
        // nothing reaches the SDK.
        final CSPayParams params = JsonUtils.getPayParams(payParams);
        if (params == null) {
            Toast.makeText(context,"支付参数错误",Toast.LENGTH_LONG).show();
            return;
        }
        final CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        CSMasterCpUserInfo.Builder builder = new CSMasterCpUserInfo.Builder();
        builder.setUserName(Constants.userName);
        payInfo.setCpUserInfo(builder.build());
        payInfo.setAmount(params.getAmount());
        // The ratio is fixed at 10 whatever the parsed parameters contain.
        payInfo.setRatio(10);
        payInfo.setProductName(params.getProductName());
        // The SDK zone id comes from the JSON "_sid" field.
        payInfo.setZoneId(params.getSid());
        payInfo.setExtraData(params.getExtraInfo());

        CSMasterUtil.switchPay(context, CSMasterSDK.getInstance().getChannelName(), Constants.userName, payInfo, new CSMasterSwitchPayCallBack() {
            @Override
            public void onSwitch(int result) {
                // A result of 1 opens the caller-supplied URL as a recharge page in a separate
                // activity; any other value pays through the SDK with the payInfo built above.
                if(result==1){
                    Intent intent = new Intent(context,CSH5WebviewActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title","充值中心");
                    context.startActivity(intent);
                }else {
                    CSMasterSDK.getInstance().doPayBySDK(context, payInfo, new CSMasterCallBack<Bundle>() {
                        @Override
                        public void onSuccess(Bundle data) {
                            Toast.makeText(context,"支付成功",Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onFailed(CSMasterErrorInfo errorInfo) {
                            Toast.makeText(context,"支付失败",Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        });

    }


}
