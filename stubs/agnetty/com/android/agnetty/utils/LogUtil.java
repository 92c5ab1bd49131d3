package com.android.agnetty.utils;

import android.util.Log;

/**
 * Stand-in for agnetty's log helper (the library is served by no registry): debug lines go to the
 * log only while the debug switch DEBUG is on (ServiceConfig turns it off).
 */
public class LogUtil {

    public static boolean DEBUG = true;

    private static final String TAG = "agnetty";

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
