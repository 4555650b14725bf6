/*
 * Converts numbers between dp and pixels using the system display density, and switches a view's
 * visibility. The number is truncated to an Int before scaling.
 */
package com.callevex.vedioc.vc.panl.util

import android.content.res.Resources
import android.view.View

val Number.dp: Int
    /**
     * With density 2.75, 10.dp gives (10 * 2.75).toInt() = 27, and 1.5.dp scales 1, not 1.5.
     */
    inline get() = (this.toInt() * Resources.getSystem().displayMetrics.density).toInt()

val Number.px2dp: Int
    inline get() = (this.toInt() / Resources.getSystem().displayMetrics.density).toInt()

inline fun View.hide() {
    this.visibility = View.GONE
}

inline fun View.show() {
    this.visibility = View.VISIBLE
}

inline fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun getDp(value: Int): Int = value.dp

@JvmName("intGetDp")
fun Int.getDp(): Int = this.dp
