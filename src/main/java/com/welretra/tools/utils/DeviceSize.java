package com.welretra.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels.
 */
public final class DeviceSize {
    private DeviceSize() {
    }

    /**
     * The longer side of the screen.
     */
    public static int LONG_SIDE(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
