/*
 * Checks the first screen of MainActivity: at start the splash is shown and the WebView hidden.
 * After one second of looper time they swap, and the WebView has loaded the login page with file
 * access off and the Ysdk JavaScript interface attached.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import rendavik.cs.com.rendavik.app.YsdkUtil;

public class StartTest extends AppTestBase {

    @Test
    public void splashThenLoginPageWithBridge() {
        MainActivity activity = startMain().get();
        View splash = activity.findViewById(R.id.iv_splash);
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // idleFor moves the paused main looper's clock on, so the splash delay runs without real
        // waiting.
        idleFor(1000);

        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("https://h5game.example/h5/api/combine_sdk/login/yyb_login.php", loaded(webView));
        assertFalse(webView.getSettings().getAllowFileAccess());
        assertNotNull((YsdkUtil) shadowOf(webView).getJavascriptInterface("Ysdk"));
    }
}
