/*
 * Page with a title bar and a close button that loads the url extra in a WebView; finish closes
 * it.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import rendavik.cs.com.rendavik.R;

/**
 * H5页面(充值中心): extras中的url为页面地址, title为标题
 */
public class CSH5WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_cs_webview);
        TextView title = findViewById(R.id.tv_title);
        // A missing title extra leaves the text empty.
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.cs_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // JavaScript and DOM storage are turned on so that script-driven pages and pages using
        // localStorage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
