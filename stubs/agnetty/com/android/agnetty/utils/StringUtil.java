package com.android.agnetty.utils;

/**
 * Stand-in for agnetty's string helper (the library is served by no registry): JsonUtil extends
 * it for isEmpty.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
