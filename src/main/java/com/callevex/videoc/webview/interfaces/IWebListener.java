/*
 * Receives each new page-loading progress value as it changes.
 */
package com.callevex.videoc.webview.interfaces;

/**
 * 进度改变 监听器
 */

public interface IWebListener {
    void onProgress(int newProgress);
}
