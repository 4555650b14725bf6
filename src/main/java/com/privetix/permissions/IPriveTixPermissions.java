/*
 * Declares a chained set of permission-request options and four request methods. Each setter
 * returns IPriveTixPermissions, so options can be strung together before a request. Each request
 * takes the activity to ask from plus the permission names, and answers through a Flowable.
 */
package com.privetix.permissions;

import android.app.Activity;

import io.reactivex.Flowable;

/**
 * Permission requests with chained options.
 */
public interface IPriveTixPermissions {
    IPriveTixPermissions setShowRationaleDialog(boolean showDialog);

    IPriveTixPermissions setShowDeniedDialog(boolean showDialog);

    IPriveTixPermissions setRationaleHint(String rationaleHint);

    IPriveTixPermissions setDeniedHint(String deniedHint);

    IPriveTixPermissions setDeniedTitle(String deniedTitle);

    IPriveTixPermissions setDeniedLeftButtonText(String deniedLeftButtonText);

    IPriveTixPermissions setDeniedRightButtonText(String deniedRightButtonText);

    IPriveTixPermissions setLeftTextColor(int leftTextColor);

    IPriveTixPermissions setRightTextColor(int rightTextColor);

    IPriveTixPermissions setCustomRationaleCallback(CustomRationaleCallback callback);

    IPriveTixPermissions setRationaleLeftButtonText(String leftButtonText);

    IPriveTixPermissions setRationaleRightButtonText(String rightButtonText);

    IPriveTixPermissions setRationaleTitle(String retionaleTitle);

    IPriveTixPermissions setCustomDeniedCallback(CustomDeniedCallback callback);

    /**
     * The String-typed and PermissionResult-typed request forms take the same arguments;
     * PermissionResult pairs a name with its granted flag.
     */
    Flowable<String> request(Activity activity, String... permissions);

    Flowable<PermissionResult> requestResult(Activity activity, String... permissions);

    Flowable<String> requestNoCombined(Activity activity, String... permissions);

    Flowable<PermissionResult> requestNoCombinedResult(Activity activity, String... permissions);
}
