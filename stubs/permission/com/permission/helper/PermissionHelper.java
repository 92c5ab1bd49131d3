package com.permission.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the runtime-permission helper library (served by no registry): checks with
 * ContextCompat.checkSelfPermission, asks with ActivityCompat.requestPermissions, and when the
 * screen forwards the result, calls the request's callback: onGranted if every permission was
 * granted, otherwise onDenied.
 */
public class PermissionHelper {

    private static Context context;
    private static final Map<Integer, PermissionCallback> callbacks = new HashMap<>();
    private static int lastRequestCode;

    public static void initContext(Context context) {
        PermissionHelper.context = context;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True once the user has denied the permission in the system dialog (the rationale case). */
    public static boolean hasAskedPermission(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void askPermissionIfNotGranted(Activity activity, String permission, PermissionCallback callback) {
        askPermissionIfNotGranted(activity, new String[] { permission }, callback);
    }

    public static void askPermissionIfNotGranted(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Request codes stay small: a support FragmentActivity takes only the low 16 bits.
        int requestCode = lastRequestCode = lastRequestCode % 255 + 1;
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.remove(requestCode);
        if (callback == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) callback.onGranted(); else callback.onDenied();
    }
}
