/*
 * Item decoration for a grid that reserves hSpace between columns and vSpace above every row but
 * the first, then paints those gaps with one paint. getItemOffsets sizes the gaps from the item's
 * column and the layout's span count; onDraw fills each child's left, right and top gap inside its
 * decorated bounds.
 */
package com.callevex.vedioc.vc.ui.common.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of hSpace between the columns and vSpace between the rows of a grid, painted in one colour.
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public GridItemDividerDecoration(int hSpace, int vSpace, @ColorInt int color) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any layout other than GridLayoutManager counts as one column, so there is no horizontal
        // gap.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // Each column gives up the same width, so the items keep equal widths.
        outRect.left = column * hSpace / spanCount;
        // With 3 columns and hSpace 30, columns 0, 1 and 2 get left/right offsets of 0/20, 10/10
        // and 20/0.
        outRect.right = hSpace - (column + 1) * hSpace / spanCount;
        // Only the first row has no top gap, e.g. with 3 columns, positions 0 to 2.
        outRect.top = position >= spanCount ? vSpace : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds take in the offsets and margins, so the rectangles below cover
            // exactly the space around the child.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            // The top strip only spans the child's width; the side rectangles already cover its
            // corners.
            c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
        }
    }
}
