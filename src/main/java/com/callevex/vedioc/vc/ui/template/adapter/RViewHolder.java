package com.callevex.vedioc.vc.ui.template.adapter;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A list item's views, looked up by id once: the same holder as the editor lists'.
 */
public class RViewHolder extends com.callevex.vedioc.vc.ui.common.adapter.comment.RViewHolder {
    public RViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
