package com.privetix.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * True for tall "full screen" displays, whose long side is at least 1.97 times the short side.
     */
    public static boolean isAllScreenDevice(Context context) {
        int[] size = getScreenSize(context);
        float longSide = Math.max(size[0], size[1]);
        float shortSide = Math.min(size[0], size[1]);
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }
}
