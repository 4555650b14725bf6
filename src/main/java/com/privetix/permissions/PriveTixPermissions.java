/*
 * Fluent wrapper that collects dialog texts, colors and flags in one PermissionsEntity, plus two
 * optional callbacks, and then runs permission requests as Flowables. Every request method builds
 * a new PermissionsImpl from that state through createPermissionRequest. The request and
 * requestNoCombined variants pass each PermissionResult through handlerResult, which turns a
 * denial into an error, while the Result variants pass the PermissionResult objects on unchanged.
 */
package com.privetix.permissions;

import android.app.Activity;

import com.midezo.lieyou.lego.router.LieyouRouter;
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class PriveTixPermissions implements IPriveTixPermissions {

    /**
     * Settings object shared by reference with each PermissionsImpl built here; the setters write
     * into it directly.
     */
    public PermissionsEntity mEntity;

    public CustomRationaleCallback mCustomRationaleCallback;
    public CustomDeniedCallback mCustomDeniedCallback;

    /**
     * Both dialogs start enabled; texts and colors keep PermissionsEntity's defaults until set.
     */
    public PriveTixPermissions() {
        mEntity = new PermissionsEntity();
        mEntity.isShowRationaleDialog = true;
        mEntity.isShowDeniedDialog = true;
    }

    /**
     * Every setter returns this, so calls can be chained before a request.
     */
    @Override
    public IPriveTixPermissions setShowRationaleDialog(boolean showDialog) {
        mEntity.isShowRationaleDialog = showDialog;
        return this;
    }

    @Override
    public IPriveTixPermissions setShowDeniedDialog(boolean showDialog) {
        mEntity.isShowDeniedDialog = showDialog;
        return this;
    }

    @Override
    public IPriveTixPermissions setRationaleHint(String rationaleHint) {
        mEntity.rationaleHint = rationaleHint;
        return this;
    }

    @Override
    public IPriveTixPermissions setDeniedHint(String deniedHint) {
        mEntity.deniedHint = deniedHint;
        return this;
    }

    @Override
    public IPriveTixPermissions setDeniedTitle(String deniedTitle) {
        mEntity.deniedTitle = deniedTitle;
        return this;
    }

    @Override
    public IPriveTixPermissions setDeniedLeftButtonText(String deniedLeftButtonText) {
        mEntity.deniedLeftButtonText = deniedLeftButtonText;
        return this;
    }

    @Override
    public IPriveTixPermissions setDeniedRightButtonText(String deniedRightButtonText) {
        mEntity.deniedRightButtonText = deniedRightButtonText;
        return this;
    }

    @Override
    public IPriveTixPermissions setLeftTextColor(int leftTextColor) {
        mEntity.leftTextColor = leftTextColor;
        return this;
    }

    @Override
    public IPriveTixPermissions setRightTextColor(int rightTextColor) {
        mEntity.rightTextColor = rightTextColor;
        return this;
    }

    @Override
    public IPriveTixPermissions setCustomRationaleCallback(CustomRationaleCallback callback) {
        mCustomRationaleCallback = callback;
        return this;
    }

    @Override
    public IPriveTixPermissions setRationaleLeftButtonText(String leftButtonText) {
        mEntity.retionaleLeftButtonText = leftButtonText;
        return this;
    }

    @Override
    public IPriveTixPermissions setRationaleRightButtonText(String rightButtonText) {
        mEntity.retionaleRightButtonText = rightButtonText;
        return this;
    }

    @Override
    public IPriveTixPermissions setRationaleTitle(String retionaleTitle) {
        mEntity.retionaleTitle = retionaleTitle;
        return this;
    }

    @Override
    public IPriveTixPermissions setCustomDeniedCallback(CustomDeniedCallback callback) {
        mCustomDeniedCallback = callback;
        return this;
    }

    @Override
    public Flowable<String> request(Activity activity, String... permissions) {
        // flatMap forwards the error from handlerResult, so the first denied result ends the
        // stream and any later results are dropped.
        return createPermissionRequest(activity).requestCombined(permissions)
                .flatMap(result -> this.handlerResult(result));
    }

    @Override
    public Flowable<PermissionResult> requestResult(Activity activity, String... permissions) {
        return createPermissionRequest(activity).requestCombined(permissions);
    }

    @Override
    public Flowable<String> requestNoCombined(Activity activity, String... permissions) {
        return createPermissionRequest(activity).request(permissions)
                .flatMap(result -> this.handlerResult(result));
    }

    @Override
    public Flowable<PermissionResult> requestNoCombinedResult(Activity activity, String... permissions) {
        return createPermissionRequest(activity).request(permissions);
    }

    public final IPermissions createPermissionRequest(Activity activity) {
        // The callbacks are read at this point, so a callback set after a request has been created
        // applies only to later requests.
        return new PermissionsImpl(activity, mEntity)
                .setCustomRationaleCallback(mCustomRationaleCallback)
                .setCustomDeniedCallback(mCustomDeniedCallback);
    }

    public final Flowable<String> handlerResult(PermissionResult result) {
        // A granted result emits the permission name and then completes.
        if (result.granted) {
            return Flowable.just(result.name);
        } else {
            // A denial is signalled as a plain Throwable carrying a localized message, so
            // subscribers can tell it apart from other failures only by its message. No item is
            // ever emitted, so the backpressure strategy has no effect.
            return Flowable.create(s -> {
                s.onError(new Throwable(LieyouRouter.getService(IResourceHelp.class).getString
                        (R.string.com_privetix_permissions_PriveTixPermissions_72766155)));
            }, BackpressureStrategy.BUFFER);
        }
    }

}
