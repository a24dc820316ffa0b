package com.tencent.ysdk.libware.util;

/**
 * Stand-in for YSDK's string helper: a(s) is true for a null or empty string.
 */
public class d {

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
