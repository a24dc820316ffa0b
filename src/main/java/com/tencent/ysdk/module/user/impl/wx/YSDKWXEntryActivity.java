/*
 * Receives callbacks from WeChat's open SDK and relays them to the host app's launch activity as
 * intent extras. On each onCreate or onNewIntent, the incoming intent's extras are dumped and
 * three string extras are copied into fields. A WeChat API object is then created with the app id
 * read from the ysdkconf.ini asset, and the intent is passed to its handleIntent with this
 * activity as handler, which dispatches to onReq or onResp. Those callbacks forward the stored
 * fields, so readPlatformInfo must run before registerWxApi.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.LaunchFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.ysdk.libware.file.c;
import com.tencent.ysdk.libware.util.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Set by readPlatformInfo from the current intent's extras; each is null when its extra is
	 * absent, and all three keep their earlier values when a new intent carries no extras at all.
	 */
	private String messageExt;
	private String addCardExtra;
	private String platformId;
	public static final String KEY_WX_APPID = "WX_APP_ID";
	/**
	 * Returns defVal only when ctx is null; a missing or blank key and any IOException, such as a
	 * missing asset file, give an empty string instead. A found value is trimmed, so a line
	 * "WX_APP_ID=abc " yields "abc".
	 */
	private static String readAssetProperty(Context ctx, String fileName, String valKey,String defVal) {
		if (null==ctx) {
			c.a("YSDK_USER_WX", "readConfigFromFile context is null");
			return defVal;
		}

		InputStream inStream = null;
		try {
			inStream = ctx.getResources().getAssets().open(fileName);
			Properties prop = new Properties();
			prop.load(inStream);
			String value = prop.getProperty(valKey, "");
			if (null == value || value.length() == 0) {
				c.c("YSDK_USER_WX", "no key: " + valKey);
				return "";
			}
			value = value.trim();
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (null != inStream) {
				try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void registerWxApi(){
		c.c("YSDK_USER_WX","initEntry");
		// The default is also empty, so a missing context, file or key all produce an empty app
		// id, which is still passed to createWXAPI and registerApp.
		String appid = readAssetProperty(this, "ysdkconf.ini", KEY_WX_APPID, "");
		IWXAPI api = WXAPIFactory.createWXAPI(this, appid, true);
        api.registerApp(appid);
		try {
            // Any exception from handleIntent is caught and its class name passed to c.a, so a
            // malformed intent does not crash this activity.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            c.a("YSDK_USER_WX", e.getClass().getName());
            e.printStackTrace();
        }
	}
	/**
	 * Reads the extras without changing any state, and returns early when the intent has no extras
	 * bundle.
	 */
	private void dumpIntentExtras(Intent intent){

		c.c("YSDK_USER_WX","TestPlatform");
		if(intent==null){
			c.c("YSDK_USER_WX","wx intent is NULL");
		}else{
			try {
				Bundle bundle = intent.getExtras();
				if(bundle==null){
					c.c("YSDK_USER_WX", "wx getExtras is NULL");
					return;
				}
				c.a("YSDK_USER_WX", bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			c.c("YSDK_USER_WX", "intent content end");
		}
	}
	private void readPlatformInfo(Intent intent){
		c.c("YSDK_USER_WX", "setPlatformInfo" );
		try {
			if(intent != null && intent.getExtras() != null) {
				// Reads getIntent() rather than the parameter, so in onNewIntent setIntent must be
				// called first for the null check and the read to concern the same intent.
				Bundle bundle = getIntent().getExtras();
				platformId = bundle.getString("platformId");
				messageExt = bundle.getString("_wxobject_message_ext");
				addCardExtra = bundle.getString("_wxapi_add_card_to_wx_card_list");
			} else {
				c.c("YSDK_USER_WX", "setPlatformInfo intent or intent.getExtras is null" );
			}
		} catch (Exception e) {
			c.a("YSDK_USER_WX", e.getClass().getName());
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		c.c("YSDK_USER_WX","YSDKWXEntryActivity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dumpIntentExtras(getIntent());
		readPlatformInfo(getIntent());
		registerWxApi();
	}

    @Override
    protected void onNewIntent(Intent intent) {
		c.c("YSDK_USER_WX","YSDKWXEntryActivity onNewIntent");
        super.onNewIntent(intent);
		dumpIntentExtras(intent);
        // Must come before readPlatformInfo and registerWxApi, since both read getIntent();
        // without it they would still see the intent that first created the activity.
        setIntent(intent);
		readPlatformInfo(intent);
		registerWxApi();
    }

	// Forwards a request sent by WeChat to the app's launch activity.
	@Override
	public void onReq(BaseReq req) {
		c.c("YSDK_USER_WX","onReq");
		if(req.openId==null){
			c.c("YSDK_USER_WX","OpenID Null");
		}else if("".equals(req.openId)){
			c.c("YSDK_USER_WX","OpenID is empty");
		}else{
			c.c("YSDK_USER_WX","OpenID : " + req.openId);
		}
		// A null openId is reported separately from an empty one, then replaced with an empty
		// string so the wx_openId extra is never null.
		if(req.openId==null)req.openId = "";
		PackageManager pm = getPackageManager();
		Intent go = pm.getLaunchIntentForPackage(getPackageName());
		// setFlags replaces any flags already on the launch intent before SINGLE_TOP is added, so
		// an instance of the launch activity already on top receives onNewIntent instead of being
		// recreated.
		go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		go.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		go.putExtra("wx_callback", "onReq");
		c.c("YSDK_USER_WX","onReq" + messageExt);
		if (req instanceof LaunchFromWX.Req) {
			c.c("YSDK_USER_WX","LaunchFromWX.Req");
			go.putExtra("wx_mediaTagName","wgWXGameRecommend");
			LaunchFromWX.Req launchReq = (LaunchFromWX.Req) req;
			go.putExtra("messageExt",launchReq.messageExt);
			go.putExtra("country",launchReq.country);
			go.putExtra("lang",launchReq.lang);
		} else if (req instanceof ShowMessageFromWX.Req) {
			c.c("YSDK_USER_WX","ShowMessageFromWX.Req");
			ShowMessageFromWX.Req showreq = (ShowMessageFromWX.Req) req;
			// The message's media object is cast to WXAppExtendObject and its extInfo becomes the
			// wx_mediaTagName extra, whereas a LaunchFromWX request gets a fixed tag.
			go.putExtra("wx_mediaTagName",((WXAppExtendObject)showreq.message.mediaObject).extInfo);
			WXMediaMessage mediaMsg = showreq.message;
			go.putExtra("country", showreq.country);
			go.putExtra("lang", showreq.lang);
			c.c("YSDK_USER_WX","mediaMsg.messageExt" + mediaMsg.messageExt);
			// When d.a returns true for the message's own messageExt, the value copied from this
			// activity's intent extras is forwarded instead.
			if(d.a(mediaMsg.messageExt)) {
				go.putExtra("messageExt",messageExt);
			} else {
				go.putExtra("messageExt", mediaMsg.messageExt);
			}
		}
		// These extras are added for every request type, including types that match neither branch
		// above.
		go.putExtra("wx_transaction", req.transaction);
		go.putExtra("wx_openId", req.openId);
		go.putExtra("platformId", platformId);
		c.c("YSDK_USER_WX","打印最终给ysdk 的intent ---- s\n");
		c.a(go);
		c.c("YSDK_USER_WX","打印最终给ysdk 的intent ---- e\n");
		// Unlike onResp, this path does not finish this activity.
		startActivity(go);
	}

	@Override
	public void onResp(BaseResp resp) {
		c.c("YSDK_USER_WX","onResp");
		PackageManager pm = getPackageManager();
		Intent baseIntent = pm.getLaunchIntentForPackage(getPackageName());

		try {
			// Builds an explicit intent from the launch component's class name, so the launch
			// intent's action, categories and extras are not carried over; if the class cannot be
			// loaded, nothing is started and this activity stays open.
			Intent go = new Intent(this, Class.forName(baseIntent.getComponent().getClassName()));
			go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			go.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			c.c("YSDK_USER_WX","getComponent"+baseIntent.getComponent().flattenToString());
			c.c("YSDK_USER_WX","getComponent"+baseIntent.getComponent().getClassName());
			go.putExtra("wx_callback", "onResp");
			go.putExtra("wx_errCode", resp.errCode);
			go.putExtra("wx_errStr", resp.errStr);
			go.putExtra("wx_transaction", resp.transaction);
			go.putExtra("wx_openId", resp.openId);
			go.putExtra("platformId", platformId);
			c.c("YSDK_USER_WX","transaction: " + resp.transaction);
			// Only login responses add the authorisation code, country and language; other
			// response types forward just the common fields above.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp loginResp = (SendAuth.Resp) resp;
				c.c("YSDK_USER_WX","code received: " + (loginResp.code != null));
				go.putExtra("wx_code", loginResp.code);
				go.putExtra("country", loginResp.country);
				go.putExtra("lang", loginResp.lang);
			}
			/**
			 * 这里的判断是转发上来的Activity Result是否是wx提供的微信卡包
			 */
			if("wechatAddCardToWXCardPackage".equals(resp.transaction)) {
				// The card-list extra comes from the intent stored by readPlatformInfo, not from
				// resp.
				go.putExtra("_wxapi_add_card_to_wx_card_list", addCardExtra);
			}
			startActivity(go);
			finish();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
