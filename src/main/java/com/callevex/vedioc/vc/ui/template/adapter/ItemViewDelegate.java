package com.callevex.vedioc.vc.ui.template.adapter;

/**
 * One item type of the template list: its layout, which items it takes (by item, position and the
 * list's view index) and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    void refreshWidthAndHeight();

    boolean isForViewType(T item, int position, int viewIndex);

    void convert(RViewHolder holder, T t, int position, int viewIndex);
}
