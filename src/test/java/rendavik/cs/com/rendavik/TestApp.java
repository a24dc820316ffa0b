package rendavik.cs.com.rendavik;

import com.cs.master.http.CSMasterHttp;
import com.cs.master.server.GameServer;

import java.io.IOException;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.log.MyApplication;

/**
 * The setting for runs and tests: points the server addresses at the stand-in server on this
 * machine, then starts the app's own Application.
 */
public class TestApp extends MyApplication {

    public static GameServer server;

    @Override
    public void onCreate() {
        try {
            // Kept static and created once, because a new Application is created for every test.
            // Port 0 picks a free port.
            if (server == null) {
                server = new GameServer(0, "1001", 1);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The addresses must be set before super.onCreate, so the app's start already talks to the
        // server on this machine.
        CSMasterHttp.URL_ACTIVE_GAME = server.url("/active");
        CSMasterHttp.URL_COMMIT_LOG = server.url("/log");
        CSMasterHttp.URL_LOGIN_VERIFY = server.url("/login");
        CSMasterHttp.URL_ENTER_DATA = server.url("/enter");
        CSMasterHttp.URL_UPDATE_GAME = server.url("/update");
        CSMasterHttp.URL_PAY = server.url("/pay");
        Constants.URL_GET_GAMEURL = server.url("/gameurl");
        super.onCreate();
    }
}
