package com.permission.helper;

/**
 * Stand-in for the permission helper's callback (the library is served by no registry):
 * told whether a request made through PermissionHelper was granted.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
