/*
 * Reads and writes single values in the preferences file named by Constants.SP, choosing the typed
 * accessor from the runtime type of the value passed in.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

import rendavik.cs.com.rendavik.common.Constants;

/**
 * 本地存储: 值的类型由默认值(读)或值(存)决定, 支持String、Integer、Boolean
 */
public class SharedPreferenceUtil {

    /**
     * An Integer default reads an int and a Boolean default reads a boolean; anything else is cast
     * to String, so a Long default throws ClassCastException. The default's type must also match
     * the stored value's type, or SharedPreferences throws.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * A null value goes to the String branch, and putString(key, null) removes the key.
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SP, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk asynchronously, but reads see the new value at once.
        editor.apply();
    }
}
