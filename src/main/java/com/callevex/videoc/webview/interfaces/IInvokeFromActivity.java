package com.callevex.videoc.webview.interfaces;

import android.content.Context;

/**
 * Activity外部对象
 */
public interface IInvokeFromActivity {
    // return true : 处理返回键 , false : 不处理返回键
    boolean onBackPressed(Context context);
}
