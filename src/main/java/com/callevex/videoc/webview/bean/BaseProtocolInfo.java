/*
 * Holds a callback name, which may be null, and an untyped cbparam, the same pair that the
 * activity's callbacks send back to the page.
 */
package com.callevex.videoc.webview.bean;

import androidx.annotation.Nullable;

/**
 * 和H5交互的设置内容
 */
public class BaseProtocolInfo {
    @Nullable
    public String callback;
    public Object cbparam;

    @Nullable
    public String getCallback() {
        return callback;
    }

    public void setCallback(@Nullable String callback) {
        this.callback = callback;
    }

    public Object getCbparam() {
        return cbparam;
    }

    public void setCbparam(Object cbparam) {
        this.cbparam = cbparam;
    }
}
