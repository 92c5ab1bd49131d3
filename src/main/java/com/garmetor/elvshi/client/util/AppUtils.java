/*
 * Static Android helpers: the current time as text, the app version name, file names made safe
 * from paths or URLs, short toasts, blocking progress dialogs and the name of the current process.
 */
package com.garmetor.elvshi.client.util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

public class AppUtils {

    public static String currentDateTime() {
        // Uses the format shared through DateFormatCache and produces text such as 2014-05-15
        // 11:12:00.
        return DateFormatCache.getDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static final String getVersionName(Context context) {
        try {
            PackageInfo packageinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            0);
            return packageinfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the last path segment without query, with characters not allowed in file names replaced by "_".
     */
    public static String getSafeFileName(String filename) {
        // When there is no separator, lastIndexOf gives -1, so +1 keeps the whole string;
        // "/a/b/pic.png?x=1" becomes "pic.png?x=1" here and "pic.png" after the query cut.
        String result = filename.substring(filename.lastIndexOf(File.separator) + 1);
        int index = result.indexOf("?");
        if (index > -1) {
            result = result.substring(0, index);
        }

        result = result.replace("\\", "_");
        result = result.replace("/", "_");
        result = result.replace(":", "_");
        result = result.replace("*", "_");
        result = result.replace("?", "_");
        result = result.replace("\"", "_");
        result = result.replace("<", "_");
        result = result.replace(">", "_");
        result = result.replace("|", "_");

        return result;
    }

    public static final void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgressDialog(Context context, int resId) {
        String msg = context.getResources().getString(resId);
        return showProgressDialog(context, msg);
    }

    public static ProgressDialog showProgressDialog(Context context, String msg) {
        // Empty title, indeterminate and not cancelable, so the caller must keep the returned
        // dialog and dismiss it.
        return ProgressDialog.show(context, "", msg, false, false);
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the running process entries against this pid; when none matches, the method
        // returns null.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
