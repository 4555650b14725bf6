/*
 * Stores delegates under integer keys that serve as RecyclerView view types. Lookups test each
 * delegate in key order and use the first one whose isForViewType accepts the item.
 */
package com.callevex.vedioc.common.recyclerview;

import androidx.collection.SparseArrayCompat;

/**
 * The delegates of an adapter, by view type (the order they were added in).
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current count, so delegates get 0, 1, 2… in the order they were added.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    /**
     * First match wins. Example: delegates A (key 0) and B (key 1) both accept an item, so 0 is
     * returned and B is never used for it.
     */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Thrown when no delegate accepts the item, including when none were added.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    /**
     * Matches again instead of using the holder's view type. For the same item and position it
     * picks the same delegate that getItemViewType chose.
     */
    public void convert(ViewHolder holder, T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
