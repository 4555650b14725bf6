/*
 * Runs Android runtime permission requests through RxPermissions and turns each outcome into a
 * stream of PermissionResult values, adding confirm dialogs when a permission is refused. request
 * and requestCombined ask the system. handlerPermissionResult then sorts each Permission into
 * granted, refused with rationale, or refused without rationale. The two refused cases may show a
 * rationale or denied dialog, and the chosen button feeds rationaleResult, which can start the
 * whole request again. Dialog texts and colors come from the PermissionsEntity when set and from
 * resources otherwise, and both dialogs reuse one shared ConfirmDialogBuilder.
 */
package com.privetix.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.privetix.permissions.rxpermissions.Permission;
import com.privetix.permissions.rxpermissions.RxPermissions;
import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder;
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class PermissionsImpl implements IPermissions {

    /**
     * Format pattern for the denied dialog text, taking the app name, the permission group names
     * and the app name again. It is static, so each new instance's constructor overwrites it for
     * all instances.
     */
    public static String DENIED_HINT = "";
    /**
     * Format pattern for the rationale dialog text with one argument, the permission group names,
     * reloaded from resources by every constructor.
     */
    public static String RATIONALE_HINT = "";
    /**
     * One builder shared by the rationale and denied dialogs. Each built-in dialog sets title,
     * both button texts, both colors, subtitle and outside-cancel on it before showing, so nothing
     * from the previous dialog carries over.
     */
    public ConfirmDialogBuilder requestBuilder = new ConfirmDialogBuilder();

    public Activity mActivity;
    /**
     * Holds the flags that decide whether dialogs show, plus custom texts and colors. It is read
     * on every refused result, so it must not be null.
     */
    public PermissionsEntity mEntity;
    /**
     * When set, replaces the built-in denied dialog. It receives the emitter and must call onNext
     * and onComplete itself, or the stream produces no result.
     */
    public CustomDeniedCallback mCustomDeniedCallback;
    public CustomRationaleCallback mCustomRationaleCallback;

    /**
     * Loads both hint patterns through the router's resource service, so that service must be
     * available when an instance is built.
     */
    public PermissionsImpl(Activity activity, PermissionsEntity entity) {
        mActivity = activity;
        mEntity = entity;
        DENIED_HINT = LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_PermissionsImpl_25701973);
        RATIONALE_HINT = LieyouRouter.getService(IResourceHelp.class).getString(R.string.com_privetix_permissions_PermissionsImpl_99486176);
    }

    /**
     * Returns this so both callbacks can be chained after construction.
     */
    @Override
    public PermissionsImpl setCustomRationaleCallback(CustomRationaleCallback customRationaleCallback) {
        this.mCustomRationaleCallback = customRationaleCallback;
        return this;
    }

    @Override
    public PermissionsImpl setCustomDeniedCallback(CustomDeniedCallback customDeniedCallback) {
        this.mCustomDeniedCallback = customDeniedCallback;
        return this;
    }

    @Override
    public Flowable<PermissionResult> request(String... permissionNames) {
        // The RxPermissions request is created inside flatMap, so nothing is asked until
        // subscription. Each Permission that RxPermissions emits is then handled separately.
        return Flowable.just(permissionNames)
                .flatMap(strings -> requestRxPermission(permissionNames))
                .flatMap(permission -> handlerPermissionResult(false, permission));
    }

    @Override
    public Flowable<PermissionResult> requestCombined(String... permissionNames) {
        // Same as request, but RxPermissions merges all names into one Permission. A single result
        // whose name lists them all comes out, and any retry asks for the whole set again.
        return Flowable.just(permissionNames)
                .flatMap(strings -> requestRxPermissionCombined(permissionNames))
                .flatMap(permission -> handlerPermissionResult(true, permission));
    }

    public final Flowable<Permission> requestRxPermission(String... permissionNames){
        // Creates a fresh RxPermissions per call, bound to the held Activity. The Observable is
        // turned into a Flowable with a buffer, so no result is dropped.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.setLogging(true);
        return rxPermissions.requestEach(permissionNames).toFlowable(BackpressureStrategy.BUFFER);
    }

    public final Flowable<Permission> requestRxPermissionCombined(String... permissionNames){
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.setLogging(true);
        return rxPermissions.requestEachCombined(permissionNames).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Granted yields true at once. A refusal eligible for rationale may show the rationale dialog.
     * Any other refusal may show the denied dialog. Each branch depends on its own entity flag.
     */
    public final Flowable<PermissionResult> handlerPermissionResult(boolean requestCombined, Permission permission){
        if(permission.granted){
// 用户已经同意该权限
            return this.permissionResult(permission.name, true);
        }else if (permission.shouldShowRequestPermissionRationale) {
// 第一次检测该权限，再次检测弹出二次授权的提示框
//  第一次请求权限时，用户如果拒绝，下一次再向用户请求权限时，会返回true，但是已经拒绝了就要根据情况情况弹出权限提示
//   或跳转应用程序详情页面手动打开
            if(mEntity.isShowRationaleDialog) {
                return showRationaleDialog(requestCombined, permission);
            }
        }else {
//  第一次检测该权限，可能是禁止发送请求，也可能是询问对话框，默认第一次，返回false
            if(mEntity.isShowDeniedDialog) {
                return showDeniedDialog(requestCombined, permission);
            }
        }
        // Reached when the matching dialog flag is off, so the refusal is reported as false
        // without any dialog.
        return permissionResult(permission.name, false);
    }

    public final Flowable<PermissionResult> showRationaleDialog(boolean requestCombined, Permission permission){
        // The dialog runs when the Flowable is subscribed. Its Boolean says whether to ask again,
        // and rationaleResult turns it into the final result.
        return Flowable.create((FlowableOnSubscribe<Boolean>) e -> showRationaleDialog(e, permission), BackpressureStrategy.BUFFER)
                .flatMap(needToRequest -> rationaleResult(needToRequest, requestCombined, permission));
    }

    /**
     * The built-in denied dialog only ever emits false, so this path ends in a false result unless
     * a custom callback emits true.
     */
    public final Flowable<PermissionResult> showDeniedDialog(boolean requestCombined, Permission permission){
        return Flowable.create((FlowableOnSubscribe<Boolean>) e -> showDeniedDialog(e, permission), BackpressureStrategy.BUFFER)
                .flatMap(needToRequest -> rationaleResult(needToRequest, requestCombined, permission));
    }

    /**
     * On true, asks again for the names in permission.name using the same mode. This passes back
     * through handlerPermissionResult, so a second refusal can show a dialog again. On false, it
     * reports the permission's own granted flag, which is false on these paths.
     */
    public final Flowable<PermissionResult> rationaleResult(boolean needToRequest, boolean requestCombined, Permission permission){
        if(needToRequest){
            // Combined results carry several names joined by commas, so the name is split back
            // into an array, e.g. "A, B" becomes {"A","B"}.
            String[] permissionNames = getPermissionList(permission.name);
            return requestCombined ? requestCombined(permissionNames) : request(permissionNames);
        }else {
            return permissionResult(permission.name, permission.granted);
        }
    }

    public final Flowable<PermissionResult> permissionResult(String permissionName, boolean granted){
        return Flowable.just(new PermissionResult(permissionName, granted));
    }

    public final void showRationaleDialog(FlowableEmitter<Boolean> e, Permission permission){
        // A custom hint from the entity wins. Only a null or empty one falls back to the resource
        // pattern filled with the group names.
        String rationaleHint = mEntity.rationaleHint;
        if(TextUtils.isEmpty(rationaleHint)){
            rationaleHint = String.format(RATIONALE_HINT, getPermissionName(permission.name));
        }
        // With a custom callback the built-in dialog is skipped entirely, and the callback owns
        // emitting the choice.
        if(mCustomRationaleCallback != null){
            mCustomRationaleCallback.onShowRationaleDialog(e, permission.name, rationaleHint);
        }else {
            // Each unset entity text or color falls back to a resource default. Outside taps can't
            // close the dialog, so it is closed through a button that emits and completes.
            requestBuilder.setTitle(getText(mEntity.retionaleTitle, R.string.permission_title))
                    .setLeftText(getText(mEntity.retionaleLeftButtonText, R.string.permission_no))
                    .setRightText(getText(mEntity.retionaleRightButtonText, R.string.permission_yes))
                    .setSubTitle(rationaleHint)
                    .setLeftTextColor(getColor(mEntity.leftTextColor, R.color.c_6D56FF))
                    .setRightTextColor(getColor(mEntity.rightTextColor, R.color.c_6D56FF))
                    .setIsClickOutsideCancel(false);
            LieyouRouter.getService(ICommonDialogManager.class)
                    .showConfirmDialog(mActivity, requestBuilder)
                    .setLeftClickListener(view -> {
                        // Emits false, so the stream ends with a refused result instead of asking
                        // again.
                        e.onNext(false);
                        e.onComplete();
                    })
                    .setRightClickListener(view -> {
                        // Emits true, which makes rationaleResult request the permission again.
                        e.onNext(true);
                        e.onComplete();
                    });
        }
    }

    public final void showDeniedDialog(FlowableEmitter<Boolean> e, Permission permission){
        String deniedHint = mEntity.deniedHint;
        if(TextUtils.isEmpty(deniedHint)) {
            // The app name fills both ends of the pattern. If it can't be read, an empty string is
            // used.
            String appName = getAppName(mActivity);
            deniedHint = String.format(DENIED_HINT, appName, getPermissionName(permission.name), appName);
        }
        if(mCustomDeniedCallback != null){
            mCustomDeniedCallback.onShowDeniedDialog(e, permission.name, deniedHint);
        }else {
            requestBuilder.setLeftText(getText(mEntity.deniedLeftButtonText, R.string.permission_i_know))
                    .setRightText(getText(mEntity.deniedRightButtonText, R.string.permission_to_setting))
                    .setTitle(getText(mEntity.deniedTitle, R.string.permission_title))
                    .setLeftTextColor(getColor(mEntity.leftTextColor, R.color.c_6D56FF))
                    .setRightTextColor(getColor(mEntity.rightTextColor, R.color.c_6D56FF))
                    .setSubTitle(deniedHint)
                    .setIsClickOutsideCancel(false);
            LieyouRouter.getService(ICommonDialogManager.class)
                    .showConfirmDialog(mActivity, requestBuilder)
                    .setLeftClickListener(view -> {
                        e.onNext(false);
                        e.onComplete();
                    })
                    .setRightClickListener(view -> {
                        // Opens the app's settings page, then still emits false. The result
                        // reports the current refusal and no new request follows.
                        startSystemSetting();
                        e.onNext(false);
                        e.onComplete();
                    });
        }
    }

    public final String[] getPermissionList(String permissionNames){
        // Spaces are removed before splitting on commas, so a name without commas gives a
        // one-element array.
        return permissionNames.replaceAll(" ", "").split(",");
    }

    public final void startSystemSetting(){
        // Builds a package URI for this app so the system opens its details page, where
        // permissions can be changed by hand.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    public final String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label isn't a resource, and getString then throws. That
            // exception, like any other here, yields an empty name.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final String getPermissionName(String permissionNames){
        // Accepts one name or a comma list, the same way getPermissionList does, and looks up
        // display group names for them.
        String[] permissions = permissionNames.replaceAll(" ", "").split(",");
        String[] permissionNameGroup = DangerPermissions.getInstance().getPermissionGroupNames(permissions);
        if(permissionNameGroup != null && permissionNameGroup.length > 0){
            StringBuilder sb = new StringBuilder();
            for (String permissionName :
                    permissionNameGroup) {
                sb.append(permissionName).append(",");
            }
            // Joins the group names with commas and drops the trailing one, e.g. {"A","B"} gives
            // "A,B". A null or empty group array gives an empty string.
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    public final String getText(String customText, int defaultRes){
        // Null or empty custom text falls back to the resource string.
        return TextUtils.isEmpty(customText) ? mActivity.getString(defaultRes) : customText;
    }

    public final int getColor(int customTextRes, int defaultColor){
        // 0 means no custom color was set. Both arguments are color resource ids, not color
        // values.
        if(customTextRes == 0){
            return mActivity.getResources().getColor(defaultColor);
        }else{
            return mActivity.getResources().getColor(customTextRes);
        }
    }
}
