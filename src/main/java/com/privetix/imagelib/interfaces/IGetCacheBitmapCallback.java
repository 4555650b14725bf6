/*
 * Receives the result of a cache lookup: a bitmap on success, or an error message on failure.
 */
package com.privetix.imagelib.interfaces;

import android.graphics.Bitmap;

public interface IGetCacheBitmapCallback {

    /**
     * success
     *
     * @param bitmap bitmap
     */
    void onSuccess(Bitmap bitmap);

    void onFail(String errorMsg);
}
