/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.callevex.vedioc.vc.ui.common.utils;

import android.content.Context;

/**
 * Sizes in pixels for the current display.
 */
public class SizeUtils {

    public static int dp2Px(Context context, float dp) {
        // Adds 0.5 before truncating, so it rounds to nearest, e.g. 10dp at density 2.75 is 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
