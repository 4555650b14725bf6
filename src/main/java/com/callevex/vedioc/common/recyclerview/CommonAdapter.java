/*
 * Reduces the multi-type adapter to a single type. The constructor registers one delegate that
 * accepts every item, uses the given layout and forwards binding to the subclass's convert.
 * Subclasses only supply convert.
 */
package com.callevex.vedioc.common.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * A MultiItemTypeAdapter with one item type: every item is shown in layoutId and bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> data) {
        super(context, data);
        mLayoutId = layoutId;
        // Added first and accepting everything, so this delegate wins every lookup; it is view
        // type 0.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // Qualified call to the outer convert, since the delegate has its own convert with
                // the same signature.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
