/*
 * Single hook that routes a request code and its payload to an implementation.
 */
package com.callevex.videoc.webview.interfaces;

public interface IInvokeController {
    // 交给子类去实现
    void invokeController(int requestCode, Object object);
}
