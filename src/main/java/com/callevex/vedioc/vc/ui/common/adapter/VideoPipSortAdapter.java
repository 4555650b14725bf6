/*
 * Binds each picture-in-picture asset of the shared RCommandAdapter base to a row that shows only
 * the asset's file name.
 */
package com.callevex.vedioc.vc.ui.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.callevex.vedioc.vc.ui.common.adapter.comment.RCommandAdapter;
import com.callevex.vedioc.vc.ui.common.adapter.comment.RViewHolder;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

import java.io.File;
import java.util.List;

/** The picture-in-picture clips in their order, for sorting by drag; a row shows the file name. */
public class VideoPipSortAdapter extends RCommandAdapter<HVEAsset> {

    public VideoPipSortAdapter(Context context, List<HVEAsset> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RViewHolder holder, HVEAsset item, int itemLayoutId, int position) {
        // Only a row whose root view is itself a TextView is filled; any other layout is left
        // blank. The name is the path's last part, e.g. "/sdcard/clips/a.mp4" shows "a.mp4".
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(new File(item.getPath()).getName());
        }
    }
}
