package com.privetix.permissions;

import io.reactivex.FlowableEmitter;

/**
 * Shows the caller's own "denied" notice; emit true to ask again, false to give up.
 */
public interface CustomDeniedCallback {
    void onShowDeniedDialog(FlowableEmitter<Boolean> e, String permissionNames, String hint);
}
