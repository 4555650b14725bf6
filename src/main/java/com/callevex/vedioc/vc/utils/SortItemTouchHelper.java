/*
 * Lets the user reorder a list of assets by dragging its rows in any direction, keeping the shared
 * asset list and the adapter in step as the row passes each neighbour. Each onMove step shifts the
 * item through the list one slot at a time and notifies the adapter. The first source position of
 * a drag is kept until the drag's view is cleared. At that point the listener receives that start
 * and the last target position.
 */
package com.callevex.vedioc.vc.utils;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.callevex.vedioc.vc.ui.common.adapter.VideoPipSortAdapter;

import java.util.Collections;
import java.util.List;

public class SortItemTouchHelper extends ItemTouchHelper.Callback {

    public List<HVEAsset> assetList;
    public VideoPipSortAdapter recycleViewAdapter;
    /**
     * fromPosition and toPosition hold only the latest move step, while firstSwapPosition keeps
     * where the current drag began.
     */
    public int fromPosition = 0, toPosition = 0, firstSwapPosition = 0;
    public boolean isSwap;
    public MoveFinishCallBack listener;
    public Context context;
    public Vibrator vib;

    public interface MoveFinishCallBack {
        /**
         *
         * @param firstSwapPosition  从哪个位置开始拖动
         * @param finishPosition 拖动到哪个地方
         */
        void finish(int firstSwapPosition, int finishPosition);
    }

    public void setFinishListener(MoveFinishCallBack listener) {
        this.listener = listener;
    }

    public SortItemTouchHelper(Context context, List<HVEAsset> resultList, VideoPipSortAdapter recycleViewAdapter) {
        this.assetList = resultList;
        this.recycleViewAdapter = recycleViewAdapter;
        this.context = context;
        // vib stays null if the service is unavailable, which is why getMovementFlags checks it.
        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (vib != null) {
            // Vibrates for 100 ms each time ItemTouchHelper asks for movement flags.
            vib.vibrate(100);
        }
        // Swipe flags are 0, so rows can be dragged but never swiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Stops the parent from intercepting touches, so a scrolling container cannot take over
        // the drag.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);


        fromPosition = viewHolder.getAdapterPosition();
        toPosition = target.getAdapterPosition();
        // Only the first step of a drag records its start; later steps leave it unchanged.
        if (isSwap == false) {
            firstSwapPosition = fromPosition;
        }
        isSwap = true;
        // Moving from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the rows between
        // shift back one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(assetList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(assetList, i, i - 1);
            }
        }
        Log.d("lxx", "initObject>>> 交换 fromPosition= " + fromPosition + " toPosition= " + toPosition);
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;


    }


    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        Log.d("lxx", "initObject>>>>>  动画结束");
        // A touch that never moved leaves isSwap false, so nothing is reported.
        if (listener != null && isSwap) {
            listener.finish(firstSwapPosition,toPosition);
            isSwap = false;
        }
    }
}
