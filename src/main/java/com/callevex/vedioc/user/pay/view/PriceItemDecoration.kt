/*
 * Adds a gap below each row, set in dp.
 */
package com.callevex.vedioc.user.pay.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap below each price plan row.
 */
class PriceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Converts 8 dp to pixels, truncated. Example: density 2.75 gives 22 px.
        outRect.bottom = (8 * view.resources.displayMetrics.density).toInt()
    }
}
