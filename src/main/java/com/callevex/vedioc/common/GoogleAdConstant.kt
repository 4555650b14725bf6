/*
 * Supplies ad unit IDs as computed properties. Each getter calls AppUtils.isTest() on every read
 * and returns the first literal when it is true and the second literal otherwise.
 */
package com.callevex.vedioc.common

import com.privetix.util.AppUtils

object GoogleAdConstant {


    val TEMPLATE_LIST_UNIT_ID: String
        get() =
            if (AppUtils.isTest()) "ca-app-pub-3940256099942544/2247696110" else "YOUR_TEMPLATE_LIST_AD_UNIT_ID"

    /**
     * This property shares its test literal with the other two banner properties, so only their
     * non-test values differ.
     */
    val TOOLBOX_BANNER_UNIT_ID: String
        get() =
            if (AppUtils.isTest()) "ca-app-pub-3940256099942544/6300978111" else "YOUR_TOOLBOX_BANNER_AD_UNIT_ID"

    val EXPORT_BANNER_UNIT_ID: String
        get() =
            if (AppUtils.isTest()) "ca-app-pub-3940256099942544/6300978111" else "YOUR_EXPORT_BANNER_AD_UNIT_ID"

    val PROJECT_BANNER_UNIT_ID: String
        get() =
            if (AppUtils.isTest()) "ca-app-pub-3940256099942544/6300978111" else "YOUR_PROJECT_BANNER_AD_UNIT_ID"
}
