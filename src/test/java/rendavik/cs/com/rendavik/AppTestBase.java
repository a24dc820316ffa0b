package rendavik.cs.com.rendavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.server.GameServer;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import rendavik.cs.com.rendavik.app.YsdkUtil;

/**
 * Shared by the tests: a fresh YSDK record, the stand-in server, and waiting for HTTP answers
 * (AsyncTask runs on a real thread and posts its result to the paused main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected GameServer server;

    /**
     * Runs before every test. The server and the YSDK and SDK state are static and outlive a test,
     * so each test starts from the same login record, switch limit, version and game id.
     */
    @Before
    public void resetState() {
        YSDKApi.logout();
        YSDKApi.setUserListener(null);
        YSDKApi.setPaid(false);
        CSMasterSDK.isLogined = false;
        server = TestApp.server;
        // Integer.MAX_VALUE is the default. Tests that want the recharge page lower it, as with a
        // limit of 100 and an amount of 648.
        server.setSwitchLimit(Integer.MAX_VALUE);
        server.setNewestVersion(1);
        server.setGameId("1001");
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        // Uses wall-clock time, not looper time, because answers come from a real thread and
        // faking time would not bring them sooner.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before the first check so that anything the worker already posted runs, and a
            // condition that already holds returns without sleeping.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for half a second of real time, long enough for an answer on this machine. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition only reads the clock, so this always idles for the full half second.
        await("half a second", () -> System.currentTimeMillis() > end);
    }

    protected static void idleFor(long millis) {
        // Advances the paused looper's clock so that delayed posts run at once. It does not wait
        // for real threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected static String loaded(WebView webView) {
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    /** A started MainActivity after the login page's QQ login. */
    protected static MainActivity loggedIn() {
        MainActivity activity = startMain().get();
        // One second of looper time gets past the splash, so the login page and its bridge are in
        // place.
        idleFor(1000);
        WebView webView = activity.findViewById(R.id.webview);
        bridge(activity).ysdkLogin("QQ");
        // The game page is the first URL carrying session_id=.
        await("the game page", () -> loaded(webView).contains("session_id="));
        return activity;
    }

    protected static String openId() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.open_id;
    }

    /** Waits for the activity to start the given one (other starts, such as the permission request, are passed over). */
    protected static Intent awaitStarted(Activity activity, Class<?> started) {
        // This is a one-element array so the lambda can store the match, since captured locals
        // must be effectively final.
        Intent[] found = new Intent[1];
        await(started.getSimpleName(), () -> {
            // getNextStartedActivity removes each start it returns, so unmatched starts are
            // dropped for good.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** An address on this machine where nothing listens. */
    protected static String deadUrl() {
        // Port 0 asks for a free port. The socket closes when the try block ends, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static YsdkUtil bridge(MainActivity activity) {
        // The bridge is the object added to the WebView under the JavaScript name "Ysdk".
        return (YsdkUtil) shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("Ysdk");
    }

    /** Keeps what a callback was answered. */
    protected static class Answer<T> implements CSMasterCallBack<T> {
        T data;
        CSMasterErrorInfo error;
        int failures;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailed(CSMasterErrorInfo errorInfo) {
            this.error = errorInfo;
            // Counts every onFailed, so a test can assert that a failure was reported exactly
            // once.
            failures++;
        }

        boolean answered() {
            // Either field being set counts as answered, so a success with null data is not seen.
            return data != null || error != null;
        }
    }
}
