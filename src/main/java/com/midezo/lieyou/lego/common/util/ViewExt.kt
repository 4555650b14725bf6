/*
 * dp truncates toward zero: 1.5 at density 2.75 gives 4.125, hence 4. hide uses GONE, freeing
 * layout space.
 */
package com.midezo.lieyou.lego.common.util

import android.content.res.Resources
import android.view.View

/** dp to px on the system density. */
val Number.dp: Int
    get() = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

fun Int.getDp(): Int = this.dp

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}
