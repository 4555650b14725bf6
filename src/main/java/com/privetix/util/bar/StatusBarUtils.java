package com.privetix.util.bar;

import android.content.Context;

/**
 * Status bar measures.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** The status bar height in px, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
