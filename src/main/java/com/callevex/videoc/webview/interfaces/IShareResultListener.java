/*
 * Outcome callbacks for a share action: cancel, failure, success and platform selection.
 */
package com.callevex.videoc.webview.interfaces;

public interface IShareResultListener {

    void onCancel();

    void onShareFail(String stringExtra);

    void onShareSuccess(String stringExtra);

    /**
     * 用户正在点击的分享平台名字
     */
    void onPlatformClick(String platformName);
}
