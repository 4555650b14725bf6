package com.privetix.permissions;

import io.reactivex.FlowableEmitter;

/**
 * Shows the caller's own rationale; emit true to ask again, false to give up.
 */
public interface CustomRationaleCallback {
    void onShowRationaleDialog(FlowableEmitter<Boolean> e, String permissionNames, String hint);
}
