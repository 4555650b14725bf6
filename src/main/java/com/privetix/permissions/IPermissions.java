package com.privetix.permissions;

import io.reactivex.Flowable;

/**
 * Requests permissions one by one or all together, through the rationale and denied dialogs.
 */
public interface IPermissions {
    Flowable<PermissionResult> request(String... permissionNames);

    Flowable<PermissionResult> requestCombined(String... permissionNames);

    IPermissions setCustomRationaleCallback(CustomRationaleCallback customRationaleCallback);

    IPermissions setCustomDeniedCallback(CustomDeniedCallback customDeniedCallback);
}
