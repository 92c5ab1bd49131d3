package com.android.agnetty.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for agnetty's storage helper (the library is served by no registry): the path of a
 * named file in the app's external files folder, or its internal one when there is no external
 * storage.
 */
public class StorageUtil {

    public static String getFilePath(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), name).getPath();
    }
}
