package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.LaunchFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * Stand-in for the WeChat SDK (sign-in, not rebuilt here). handleIntent reads what WeChat sent from
 * the intent's extras: "_wxapi_command" is "auth_resp", "launch_req" or "show_req", and the
 * message is handed to the handler only when "_wxapi_appid" is the registered app id.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id == null || id.isEmpty() ? null : id;
                return registered != null;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (registered == null || intent == null || !registered.equals(intent.getStringExtra("_wxapi_appid"))) {
                    return false;
                }
                String command = intent.getStringExtra("_wxapi_command");
                if ("auth_resp".equals(command)) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = intent.getIntExtra("_wxapi_errcode", 0);
                    resp.errStr = intent.getStringExtra("_wxapi_errstr");
                    resp.transaction = intent.getStringExtra("_wxapi_transaction");
                    resp.openId = intent.getStringExtra("_wxapi_openid");
                    resp.code = intent.getStringExtra("_wxapi_code");
                    resp.country = intent.getStringExtra("_wxapi_country");
                    resp.lang = intent.getStringExtra("_wxapi_lang");
                    handler.onResp(resp);
                    return true;
                }
                BaseReq req;
                if ("launch_req".equals(command)) {
                    LaunchFromWX.Req launch = new LaunchFromWX.Req();
                    launch.messageExt = intent.getStringExtra("_wxapi_message_ext");
                    launch.country = intent.getStringExtra("_wxapi_country");
                    launch.lang = intent.getStringExtra("_wxapi_lang");
                    req = launch;
                } else if ("show_req".equals(command)) {
                    ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
                    show.message = new WXMediaMessage();
                    WXAppExtendObject object = new WXAppExtendObject();
                    object.extInfo = intent.getStringExtra("_wxapi_ext_info");
                    show.message.mediaObject = object;
                    show.message.messageExt = intent.getStringExtra("_wxapi_message_ext");
                    show.country = intent.getStringExtra("_wxapi_country");
                    show.lang = intent.getStringExtra("_wxapi_lang");
                    req = show;
                } else {
                    return false;
                }
                req.transaction = intent.getStringExtra("_wxapi_transaction");
                req.openId = intent.getStringExtra("_wxapi_openid");
                handler.onReq(req);
                return true;
            }
        };
    }
}
