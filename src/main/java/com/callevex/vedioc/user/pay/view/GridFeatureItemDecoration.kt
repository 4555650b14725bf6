package com.callevex.vedioc.user.pay.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap below each cell of the lifetime member's feature grid.
 */
class GridFeatureItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (10 * view.resources.displayMetrics.density).toInt()
    }
}
