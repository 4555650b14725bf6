/*
 * Base adapter in which every row inflates the same layout into an RViewHolder. Each bind passes
 * the item at that position, the layout id and the position to the subclass's convert. The data
 * list is held by reference, so callers edit it and then notify.
 */
package com.callevex.vedioc.vc.ui.common.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list adapter with one row layout; subclasses bind a row in convert. */
public abstract class RCommandAdapter<T> extends RecyclerView.Adapter<RViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public RCommandAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new RViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        convert(holder, mDatas.get(position), mLayoutId, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(RViewHolder holder, T item, int itemLayoutId, int position);
}
