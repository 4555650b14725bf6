/*
 * Keeps state for an H5 profile-edit flow. setModifyInfoSuccess sets a flag, and once it is set,
 * onBackPressed gives the activity result code 104 with extra "code" 0. The class also keeps the
 * most recent camera photo URI so it can be read back later.
 */
package com.callevex.videoc.webview.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 修改用户信息APP操作的类.
 */
public class HandleH5ModifyInfoAction {
    public boolean isModifyInfoSuccess = false;
    public Uri mCurrentPhotoUri;

    public static final String WEB_CAMERA_URI = "WebViewForH5ModuleFragment.webCameraUri";

    public void setModifyInfoSuccess() {
        this.isModifyInfoSuccess = true;
    }

    public void onBackPressed(Context mContext) {
        if (isModifyInfoSuccess) {
            Intent result = new Intent();
            result.putExtra("code", 0);
            ((Activity) mContext).setResult(104, result);
        }
    }

    public void saveTakePhotoUri(Uri path) {
        mCurrentPhotoUri = path;
    }

    public Uri getCurrentPhotoUri() {
        return mCurrentPhotoUri;
    }

}
