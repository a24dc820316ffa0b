/*
 * Robolectric tests for first-launch activation against the test server from AppTestBase. One test
 * checks the fields of the activation request. The other checks that the needActivation flag
 * survives a request sent after the server's game id is changed.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cs.master.entity.CSMasterConfig;
import com.cs.master.utils.AppPreference;
import com.lib.csmaster.sdk.CSMasterSDK;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActivationTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartActivatesAndClearsTheFlag() {
        // Waits until the startup activation has cleared the flag, then inspects the newest
        // /active form.
        await("activation", () -> !AppPreference.getInstance(app).isNeedActivation());
        Map<String, String> form = server.requests("/active").get(server.requests("/active").size() - 1);
        assertEquals("active", form.get("do"));
        assertEquals("1001", form.get("game_id"));
        assertEquals("yyb", form.get("referer"));
        assertTrue(form.containsKey("device_model"));
    }

    @Test
    public void refusedActivationKeepsTheFlagForTheNextStart() {
        await("activation", () -> !AppPreference.getInstance(app).isNeedActivation());
        // Re-arms the flag and changes the server's game id before starting the SDK again; sent
        // records the request count so the wait below can detect the new request.
        AppPreference.getInstance(app).setNeedActivation(true);
        server.setGameId("2002");
        int sent = server.requests("/active").size();

        CSMasterSDK.getInstance().initApplication(app, new CSMasterConfig());
        await("refused activation", () -> server.requests("/active").size() > sent);
        settle();

        // The flag must still be true, so the next start will try activation again.
        assertTrue(AppPreference.getInstance(app).isNeedActivation());
    }
}
