/*
 * Shows purchase features as icon-only grid cells: each bound item loads its icon resource with
 * Glide and hides its name text. Each new holder is sized from the grid. The item width is the
 * layout manager width minus the RecyclerView's constraint margins and padding, divided by the
 * GridLayoutManager span count, and the height follows from that width and a fixed aspect ratio.
 * If the item's layout params are not margin params, or the RecyclerView's are not
 * ConstraintLayout params, the holder is returned before its height is set.
 */
package com.callevex.vedioc.user.pay.adapter

import android.content.Context
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.midezo.lieyou.lego.common.util.getDp
import com.callevex.vedioc.common.recyclerview.CommonAdapter
import com.callevex.vedioc.common.recyclerview.ViewHolder
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.pay.bean.PurchaseFeatureBean

class ForeverVipListAdapter(context: Context, dataList: List<PurchaseFeatureBean>, val rcyView: RecyclerView)
    : CommonAdapter<PurchaseFeatureBean>(context, R.layout.item_purchase_feature, dataList) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_purchase_feature)
        setListener(parent, holder, viewType)
        val featureViewParams = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams ?: return holder
        featureViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        val rcySpaceParams = rcyView.layoutParams as? ConstraintLayout.LayoutParams ?: return holder
        val rcyItemWidth = (rcyView.layoutManager?.width ?: 0) - rcySpaceParams.leftMargin - rcySpaceParams.rightMargin - rcyView.paddingStart - rcyView.paddingEnd
        val itemWidth = rcyItemWidth / ((rcyView.layoutManager as? GridLayoutManager)?.spanCount ?: 0)
        val leftRightMargin = holder.itemView.paddingLeft + holder.itemView.paddingRight
        // keep the item at a 111:146 width-to-height ratio
        val itemRatio = 111.getDp() * 1f / 146.getDp()
        // Dividing the width by the ratio gives the height; for example, an item width of 330 px
        // and a ratio of about 0.76 give a height of about 434 px.
        featureViewParams.height = (itemWidth / itemRatio).toInt()
        return holder
    }

    override fun convert(holder: ViewHolder?, t: PurchaseFeatureBean?, position: Int) {
        if (holder == null || t == null) return
        holder.getView<ImageView>(R.id.iv_feature)?.let {
            Glide.with(mContext).load(t.iconResId).into(it)
        }
        holder.getView<TextView>(R.id.tv_feature_name)?.visibility = View.GONE
    }
}
