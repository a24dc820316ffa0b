package com.tencent.ysdk.libware.file;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for YSDK's log writer: a(...) logs errors and dumps, c(...) logs information.
 */
public class c {

    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(String tag, Bundle bundle) {
        for (String key : bundle.keySet()) {
            Log.i(tag, key + "=" + bundle.get(key));
        }
    }

    public static void a(Intent intent) {
        Log.i("YSDK", String.valueOf(intent));
        if (intent.getExtras() != null) {
            a("YSDK", intent.getExtras());
        }
    }
}
