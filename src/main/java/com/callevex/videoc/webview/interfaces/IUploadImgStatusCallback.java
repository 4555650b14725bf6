/*
 * Single callback that reports an image upload's integer status with its info bean.
 */
package com.callevex.videoc.webview.interfaces;

import com.callevex.videoc.webview.bean.UploadImgInfo;

public interface IUploadImgStatusCallback {
    void uploadImgStatus(int status, Object object, UploadImgInfo uploadImgInfo);
}
