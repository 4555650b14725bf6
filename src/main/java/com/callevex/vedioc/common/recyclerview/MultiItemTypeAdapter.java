/*
 * Connects RecyclerView to a list of items and a set of per-type delegates. getItemViewType asks
 * the delegate manager for a view type. onCreateViewHolder inflates that delegate's layout and
 * sets up the click listener. onBindViewHolder has the manager bind the item at the position. All
 * of these read the same mData list, so it must match what RecyclerView was last told about.
 */
package com.callevex.vedioc.common.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter whose items are shown by the first added ItemViewDelegate that takes them.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;
    private OnItemDataClickListener<T> mItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Only skips the delegate manager when no delegate has been added.
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        return mItemViewDelegateManager.getItemViewType(mData.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type came from getItemViewType, so it names the delegate that accepted the
        // item.
        ItemViewDelegate<T> delegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // The listener is set once per holder. It looks up the position at click time, so it
        // remains correct when the holder is reused for other items.
        setListener(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mItemViewDelegateManager.convert(holder, mData.get(position), position);
    }

    /** Hands a click on an item to the listeners. */
    protected void setListener(ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }
        viewHolder.getConvertView().setOnClickListener(v -> {
            // The adapter position is -1 while the holder is being removed or has no position yet.
            int position = viewHolder.getAdapterPosition();
            // Drops clicks with no position and clicks past the end of a list that has since
            // shrunk.
            if (position < 0 || position >= mData.size()) {
                return;
            }
            // Both listeners may be set. The holder form runs first, then the item form with the
            // item from mData.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, viewHolder, position);
            }
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position, mData.get(position));
            }
        });
    }

    /**
     * Subclasses return false to create holders of that view type without a click listener.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        // The adapter's own list, not a copy. Changes made through it need a notify call from the
        // caller.
        return mData;
    }

    /** Shows data in place of the current items. */
    public void setData(List<T> data) {
        // Keeps the given list itself. notifyDataSetChanged rebinds every visible item.
        mData = data;
        notifyDataSetChanged();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItemClickListener(OnItemDataClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemDataClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}
