/*
 * Holds a single compile-time constant: a slash-separated key string.
 */
package com.welrotia.android.constant

object Constants {
    const val KEY_APPLICATION = "lieyou/router/application"                                 /*应用入口*/
}
