/*
 * Binds color ints to swatch rows and paints each row's background with its color. Touching a
 * swatch moves selectPosition, refreshes the old and new rows, and saves the index under
 * COLOR_SELECT_INDEX. Each bound row also observes the view model's head-click LiveData. On every
 * change it reloads the saved index and shows the highlight only on the matching row, or hides it
 * when the value is true.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.graffiti;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.callevex.vedioc.main.R;
import com.callevex.vedioc.vc.ui.common.adapter.comment.RCommandAdapter;
import com.callevex.vedioc.vc.ui.common.adapter.comment.RViewHolder;
import com.welretra.tools.helper.SharedPreferencesHelper;
import com.callevex.vedioc.vc.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel;

import java.util.List;

public class GraffitiColorAdapter extends RCommandAdapter<Integer> {

    public Context context;

    /**
     * The value -1 means no swatch has been touched, so onTouch refreshes no previous row.
     */
    public int selectPosition = -1;
    public EditPreviewViewModel viewModel;

    public GraffitiColorAdapter(Context context, List<Integer> datas, int layoutId, EditPreviewViewModel viewModel) {
        super(context, datas, layoutId);
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public void convert(final RViewHolder holder, Integer item, int itemLayoutId, final int position) {
        holder.itemView.setBackgroundColor(item);

        View viewColor = holder.getView(R.id.color_view_item_color);
        View bgViewColor = holder.getView(R.id.bg_view_item_color);

        // Position 1 shows its highlight when it is bound, before any touch or head-click update.
        if (position == 1) {
            bgViewColor.setVisibility(View.VISIBLE);
        }

        viewColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //位置改变了
                if (selectPosition != position) {
                    // Example: moving from 3 to 5 refreshes row 3 and then row 5, while moving
                    // from -1 to 5 refreshes only row 5.
                    if (selectPosition != -1) {
                        int oldSelectPosition = selectPosition;
                        selectPosition = position;
                        notifyItemChanged(oldSelectPosition);
                    } else {
                        selectPosition = position;
                    }
                    notifyItemChanged(selectPosition);
                    SharedPreferencesHelper.saveInt(context, "COLOR_SELECT_INDEX", selectPosition);
                }
                // Returning false leaves the touch unconsumed, so the view's other handling of the
                // event still runs.
                return false;
            }
        });
        // A recycled holder keeps its tag, so the observer from its previous bind is removed
        // before a new one is added, leaving one observer per row.
        Object oldObserver = holder.itemView.getTag(R.id.bg_view_item_color);
        if (oldObserver instanceof Observer) {
            viewModel.getHeadClick().removeObserver((Observer<Boolean>) oldObserver);
        }
        Observer<Boolean> headClickObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean c) {
                // Every row's observer overwrites the shared selectPosition with the stored index,
                // so touch state and the saved value agree.
                selectPosition = SharedPreferencesHelper.getInt(context, "COLOR_SELECT_INDEX", -1);
                if (c) {
                    bgViewColor.setVisibility(View.GONE);
                } else {
                    bgViewColor.setVisibility(selectPosition == position ? View.VISIBLE : View.GONE);
                }
            }
        };
        holder.itemView.setTag(R.id.bg_view_item_color, headClickObserver);
        // The context must be a LifecycleOwner or this cast throws, and observation stops when
        // that owner's lifecycle is destroyed.
        viewModel.getHeadClick().observe(((LifecycleOwner) context), headClickObserver);



    }

}
