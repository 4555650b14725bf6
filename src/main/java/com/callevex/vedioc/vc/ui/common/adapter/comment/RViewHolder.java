/*
 * Row holder that caches its child views by id, so repeated binds skip findViewById.
 */
package com.callevex.vedioc.vc.ui.common.adapter.comment;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row of an RCommandAdapter; finds its child views once. */
public class RViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that returned null is stored as null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }
}
