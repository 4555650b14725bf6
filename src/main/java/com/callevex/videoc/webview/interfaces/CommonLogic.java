/*
 * Static string helpers; isEmpty treats a null string and a zero-length string alike, through
 * Android TextUtils.
 */
package com.callevex.videoc.webview.interfaces;

import android.text.TextUtils;

public class CommonLogic {

    public static final boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    public static void printf(String msg)
    {

    }

}
