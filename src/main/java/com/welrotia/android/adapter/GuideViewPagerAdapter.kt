/*
 * Builds guide pages from a list of Int page indexes. Each of the four inner delegates claims
 * exactly one value from 0 to 3 and supplies its own layout. Every delegate wires its button to
 * the same skipCall, so skipping and finishing the guide take one path. Values outside 0 to 3
 * match none of the four delegates.
 */
package com.welrotia.android.adapter

import android.content.Context
import android.widget.ImageView
import com.callevex.vedioc.common.recyclerview.ItemViewDelegate
import com.callevex.vedioc.common.recyclerview.MultiItemTypeAdapter
import com.callevex.vedioc.common.recyclerview.ViewHolder
import com.welrotia.android.R

class GuideViewPagerAdapter(
        val context: Context,
        list: MutableList<Int>,
        val skipCall: () -> Unit) : MultiItemTypeAdapter<Int>(context, list) {
    /**
     * Selection goes by item value, not by position. A list of [0, 1, 2, 3] yields the first,
     * second, third and fourth pages in that order.
     */
    init {
        addItemViewDelegate(FirstItemView())
        addItemViewDelegate(SecondItemView())
        addItemViewDelegate(ThreeItemView())
        addItemViewDelegate(FourItemView())
    }

    inner class FirstItemView : ItemViewDelegate<Int> {
        override fun convert(holder: ViewHolder, t: Int?, position: Int) {
            val iv_skip = holder.getView<ImageView>(R.id.iv_skip)
            // The listener is set again on each bind, so a recycled view always invokes this
            // adapter's skipCall.
            iv_skip.setOnClickListener {skipCall()}
        }

        /**
         * The safe call combined with == true makes a null item match nothing instead of throwing.
         */
        override fun isForViewType(item: Int?, position: Int): Boolean = item?.equals(0) == true

        override fun getItemViewLayoutId(): Int = R.layout.item_fragment_guide_first
    }

    inner class SecondItemView : ItemViewDelegate<Int> {
        override fun convert(holder: ViewHolder, t: Int?, position: Int) {
            val iv_skip = holder.getView<ImageView>(R.id.iv_skip)
            iv_skip.setOnClickListener {skipCall()}
        }

        override fun isForViewType(item: Int?, position: Int): Boolean = item?.equals(1) == true

        override fun getItemViewLayoutId(): Int = R.layout.item_fragment_guide_second
    }

    inner class ThreeItemView : ItemViewDelegate<Int> {
        override fun convert(holder: ViewHolder, t: Int?, position: Int) {
            val iv_skip = holder.getView<ImageView>(R.id.iv_skip)
            iv_skip.setOnClickListener {skipCall()}
        }

        override fun isForViewType(item: Int?, position: Int): Boolean = item?.equals(2) == true

        override fun getItemViewLayoutId(): Int = R.layout.item_fragment_guide_three
    }

    /**
     * The last page looks up iv_start rather than iv_skip. Its click still runs the same skipCall,
     * so finishing the guide behaves exactly like skipping it.
     */
    inner class FourItemView: ItemViewDelegate<Int> {
        override fun convert(holder: ViewHolder, t: Int?, position: Int) {
            val iv_skip = holder.getView<ImageView>(R.id.iv_start)
            iv_skip.setOnClickListener {skipCall()}
        }

        override fun isForViewType(item: Int?, position: Int): Boolean = item?.equals(3) == true

        override fun getItemViewLayoutId(): Int = R.layout.item_fragment_guide_four

    }

}
