package com.callevex.vedioc.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission checks.
 */
public class PermissionChecker {

    /**
     * True when the app holds the permission.
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is held; otherwise asks for it (answer in the activity's
     * onRequestPermissionsResult under requestCode) and returns false.
     */
    public static boolean checkPermissionAndRequest(Activity activity, String permission, int requestCode) {
        if (checkSelfPermission(activity, permission)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
