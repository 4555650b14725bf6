package com.callevex.vedioc.vc.ui.template.adapter;

import com.callevex.vedioc.common.recyclerview.ViewHolder;

/**
 * One item type of the template list: its layout, which items it takes (by item, position and the
 * list's view index) and how it binds them. In a MultiItemTypeAdapter it serves the list with view
 * index 1, the one that shows ad slots.
 */
public interface ItemViewDelegate<T> extends com.callevex.vedioc.common.recyclerview.ItemViewDelegate<T> {

    int getItemViewLayoutId();

    void refreshWidthAndHeight();

    boolean isForViewType(T item, int position, int viewIndex);

    void convert(RViewHolder holder, T t, int position, int viewIndex);

    @Override
    default boolean isForViewType(T item, int position) {
        return isForViewType(item, position, 1);
    }

    @Override
    default void convert(ViewHolder holder, T t, int position) {
        convert(new RViewHolder(holder.itemView), t, position, 1);
    }
}
