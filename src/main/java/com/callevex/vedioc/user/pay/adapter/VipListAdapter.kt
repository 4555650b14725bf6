/*
 * Binds purchase-feature items as icon-only cells with their names hidden, presenting the data
 * list as an effectively endless sequence. Binding, view-type lookup and item clicks all reduce
 * the adapter position modulo the data size before reading the data.
 */
package com.callevex.vedioc.user.pay.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.callevex.vedioc.common.recyclerview.CommonAdapter
import com.callevex.vedioc.common.recyclerview.ViewHolder
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.pay.bean.PurchaseFeatureBean

// Endless list: adapter positions wrap around the data list.
class VipListAdapter(context: Context,dataList: List<PurchaseFeatureBean>)
    : CommonAdapter<PurchaseFeatureBean>(context, R.layout.item_purchase_feature, dataList) {
    override fun convert(holder: ViewHolder?, t: PurchaseFeatureBean?, position: Int) {
        if (holder == null || t == null) return
        holder.getView<ImageView>(R.id.iv_feature)?.let {
            Glide.with(mContext).load(t.iconResId).into(it)
        }
        holder.getView<TextView>(R.id.tv_feature_name)?.visibility = View.GONE
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With 5 items, adapter position 12 binds index 2, and convert receives that wrapped
        // index.
        val newPosition = position % mData.size
        mData.getOrNull(newPosition)?.let {
            convert(holder, it, newPosition)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (!useItemViewDelegateManager()) return super.getItemViewType(position)
        val newPosition = position % mData.size
        val item = mData.getOrNull(newPosition) ?: return 0
        // The item comes from the wrapped index, but the delegate manager is given the unwrapped
        // position.
        return mItemViewDelegateManager.getItemViewType(item, position)
    }

    override fun setListener(parent: ViewGroup?, viewHolder: ViewHolder?, viewType: Int) {
        if (!isEnabled(viewType)) return
        viewHolder?.convertView?.setOnClickListener { v ->
            if (mOnItemClickListener != null) {
                // adapterPosition is -1 when the holder is not bound; -1 % size stays -1 in
                // Kotlin, so the next check drops the click.
                val newPosition = viewHolder.adapterPosition % mData.size
                if (newPosition < 0 || newPosition >= mData.size) {
                    return@setOnClickListener
                }
                mOnItemClickListener.onItemClick(v, viewHolder, newPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports the largest Int as the count so scrolling never reaches an end; the real items
        // repeat through the modulo used in binding.
        return Int.MAX_VALUE
    }
}
