/*
 * Reads two identifiers fixed at build time: a game id from a properties file in the assets, and a
 * channel name taken from the name of a marker entry in the APK's META-INF directory. Both methods
 * return an empty string rather than null when nothing is found.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * A missing or unreadable file is logged and leaves the properties empty, so the lookup falls
     * back to "".
     */
    public static String loadConfig(Context mContext){
        Properties pro= new Properties();
        try {
            InputStream is =mContext.getAssets().open("h5game.properties");
            pro.load(is);
            is.close();
        } catch (IOException e) {
            Log.e("tag","找不到配置文件");
        }
        return pro.getProperty("gameId","");
    }

    /**
     * Opens the installed APK as a zip and takes the first entry whose name starts with
     * META-INF/mtchannel.
     */
    public static String getChannelId(Context mContext) {
        String ret = null;
        ApplicationInfo appinfo = mContext.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/mtchannel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ret != null) {
            // The channel is everything after the first underscore, e.g. META-INF/mtchannel_abc_1
            // gives abc_1, while a name with no underscore gives "".
            String[] split = ret.split("_");
            if (split != null && split.length >= 2) {
                ret = ret.substring(split[0].length() + 1);
                Log.e("nel","渠道："+ret);
            } else {
                ret = "";
            }
        } else {
            ret = "";
        }
        return ret;
    }

}
