/*
 * Hosts an H5 game in a WebView behind a splash image, with login driven by the CSMasterSDK
 * singleton. onCreate initialises the SDK and reads the game id; only when that id is present does
 * it request the phone-state permission, read the channel id, set up the WebView with a JavaScript
 * bridge and start login. Login is deferred through a Handler: with no login type the login page
 * is loaded and shown after one second, otherwise the SDK login runs after two seconds and loads
 * the game URL on success. Lifecycle, result, new-intent and configuration callbacks are forwarded
 * to the SDK instance.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;

import rendavik.cs.com.rendavik.app.YsdkUtil;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import com.cs.master.utils.DevicesUtil;
import rendavik.cs.com.rendavik.util.LoginUtil;

public class MainActivity extends Activity {

    /**
     * Holds this same activity so the handler and the SDK callbacks can pass it.
     */
    Activity context;
    private ImageView splashView;
    private WebView contentWebView = null;
    private CSMasterSDK masterSDK;
    private String device_imei;
    private String referer;
    final int REQUEST_PHONE_STATE = 1;
    private String loginType;
    private String gameId;
    private YsdkUtil ysdkUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //初始化
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        contentWebView = findViewById(R.id.webview);
        splashView = findViewById(R.id.iv_splash);

        //SDK初始化
        masterSDK = CSMasterSDK.getInstance();
        //初始化游戏的activity
        masterSDK.initGameActivity(this);
        //监听Activity的生命周期
        masterSDK.onCreate(this);
        //获取游戏id
        gameId = ChannelUtil.loadConfig(this);
        // With an empty game id only a toast is shown: no WebView settings, bridge or login are
        // set up, so the splash stays visible and ysdkUtil stays null.
        if (TextUtils.isEmpty(gameId)) {
            Toast.makeText(this, "游戏id不能为空,请在配置中填写", Toast.LENGTH_LONG).show();
        } else {
            //动态获取设备号权限
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so device_imei is still null when initSetting
                // builds YsdkUtil below; onRequestPermissionsResult supplies the value later.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PHONE_STATE);
            } else {
                //获取设备号
                device_imei = DevicesUtil.getIMEI(this);
            }
            //获取渠道号
            referer = ChannelUtil.getChannelId(this);
            //给全局变量中的channelId赋值
            Constants.CHANNID = referer;
            //初始化WebView设置
            initSetting();
            //初始化登陆
            initLogin();
        }
    }

    /**
     * 登陆
     */
    private void initLogin() {
        loginType = CSMasterSDK.getInstance().getLoginType(this);
        // An empty login type selects the web login page; any other value is handed to
        // CSMasterSDK.login.
        if (TextUtils.isEmpty(loginType)) {
            contentWebView.loadUrl("https://h5game.example/h5/api/combine_sdk/login/yyb_login.php");
            // Message 1001 only swaps the splash for the WebView, one second later, while the page
            // loads.
            handler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            // Message 1002 runs the SDK login two seconds later; the splash stays until that login
            // succeeds.
            handler.sendEmptyMessageDelayed(1002, 2000);
        }
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread constructing the activity, and handleMessage changes views directly on
     * that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                splashView.setVisibility(View.GONE);
                contentWebView.setVisibility(View.VISIBLE);
            } else if (msg.what == 1002) {
                CSMasterSDK.getInstance().login(context, loginType, new CSMasterCallBack<CSMasterGotUserInfo>() {

                    @Override
                    public void onSuccess(CSMasterGotUserInfo data) {
                        splashView.setVisibility(View.GONE);
                        contentWebView.setVisibility(View.VISIBLE);
                        Constants.userName = data.getUserName();
                        // The game URL is built from the IMEI, the channel id and the session id
                        // returned by the login.
                        LoginUtil.LoadLoginGameUrl(context, contentWebView, device_imei, referer, data.getSessionId());
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo error) {
                        // On failure the splash remains visible and no retry is scheduled.
                        Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    private void initSetting() {
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        ysdkUtil = new YsdkUtil(this, contentWebView, device_imei, referer);
        // Exposes ysdkUtil to page JavaScript under the name Ysdk; its device IMEI is updated
        // later through setDeviceImei.
        contentWebView.addJavascriptInterface(ysdkUtil, "Ysdk");
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("tag", "拦截URL:" + url);
                // The super implementation returns false, so every URL is loaded inside this
                // WebView and only logged here.
                return super.shouldOverrideUrlLoading(view, url);
            }


        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and routed to the SDK quit flow; only its quit callback
        // finishes the activity, while cancel leaves it running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CSMasterSDK.getInstance().quit(this, new CSMasterQuitCallBack() {
                @Override
                public void cancel() {
                }

                @Override
                public void quit() {
                    finish();
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code and whether or not the permission was granted; ysdkUtil is
        // non-null here because the permission is only requested in the branch that also calls
        // initSetting.
        device_imei = DevicesUtil.getIMEI(this);
        ysdkUtil.setDeviceImei(device_imei);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        masterSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        masterSDK.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        masterSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        masterSDK.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onResume() {
        // The resume, pause, stop, restart and destroy hooks call the SDK before the superclass,
        // while the hooks above call it after.
        masterSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        masterSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        masterSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        masterSDK.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        masterSDK.onDestroy(this);
        super.onDestroy();
    }
}
