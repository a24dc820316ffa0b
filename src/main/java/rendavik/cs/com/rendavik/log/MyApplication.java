/*
 * Initialises the CSMaster SDK in portrait mode when the process starts, before any activity can
 * call login or payment, and then installs the SDK crash handler.
 */
package rendavik.cs.com.rendavik.log;

import android.app.Application;

import com.cs.master.entity.CSMasterConfig;
import com.cs.master.utils.CrashHandler;
import com.lib.csmaster.sdk.CSMasterSDK;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CSMasterConfig csMasterConfig = new CSMasterConfig();
        csMasterConfig.setLandscape(false);
        CSMasterSDK.getInstance().initApplication(this, csMasterConfig);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }
}
