/*
 * Renders VIP price options in a RecyclerView with two layouts chosen per item: entries with a
 * positive trial use the popular layout and entries with trial equal to zero use the normal one.
 * Both delegates size the selection background by screen type, build a price line with a large
 * bold amount followed by a smaller period suffix, and show the selection background only for
 * items whose isSelected flag is set. The popular layout adds a trial description and a per-month
 * price with discount, while the normal layout describes the billing period and shows an extra
 * line only for month -1.
 */
package com.callevex.vedioc.user.pay.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.privetix.util.DensityUtils
import com.midezo.lieyou.lego.common.util.getDp
import com.callevex.vedioc.common.recyclerview.ItemViewDelegate
import com.callevex.vedioc.common.recyclerview.MultiItemTypeAdapter
import com.callevex.vedioc.common.recyclerview.ViewHolder
import com.callevex.vedioc.common.util.SpanUtils
import com.callevex.vedioc.user.R
import com.callevex.videoc.router.pay.bean.VipPriceBean

import java.text.DecimalFormat
import java.text.Format

class PriceListAdapter(val context: Context, dataList: List<VipPriceBean>)
    : MultiItemTypeAdapter<VipPriceBean>(context, dataList) {

    init {
        addItemViewDelegate(PopularItemDelegate())
        addItemViewDelegate(NormalItemDelegate())
    }

    /**
     * Asks DensityUtils whether the device is an all-screen device; both delegates call this on
     * every bind to pick the taller selection-background height.
     */
    fun isAllScreen(): Boolean {
        return DensityUtils.isAllScreenDevice(context)
    }

    inner class PopularItemDelegate : ItemViewDelegate<VipPriceBean> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_vip_price_popular
        }

        override fun isForViewType(item: VipPriceBean, position: Int): Boolean {
            // Any positive trial count routes the item here; NormalItemDelegate takes only items
            // with trial equal to 0.
            return item.trial > 0
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder?, entity: VipPriceBean?, position: Int) {
            if (holder == null || entity == null) return
            val selectedBgLayoutParams = holder.getView<View>(R.id.v_selected)?.layoutParams
            selectedBgLayoutParams?.height = if (isAllScreen()) 98.getDp() else 80.getDp()
            val tvPriceDescribe = holder.getView<TextView>(R.id.tv_price_describe)
            val tvPrice = holder.getView<TextView>(R.id.tv_price)
            tvPriceDescribe?.text = holder.content?.getString(R.string.user_resume_billed_trial, entity.trial)
            // Maps the billing period in months to the suffix shown after the price; month -1 gets
            // no suffix, and any unlisted value falls back to /month.
            val strMonth = when (entity.month) {
                -1 -> ""
                1 -> "/month"
                3 -> "/quarter"
                12 -> "/year"
                else -> "/month"
            }
            SpanUtils.with(tvPrice)
                .append(entity.priceFormat?:"")
                .setFontSize(17, true)
                .setBold()
                .append(strMonth)
                .setFontSize(12, true)
                .setNonBold()
                .create()
            val decimalFormat: Format = DecimalFormat("0.00")
            // Per-month price is the price divided by 100 and by the month count, with 0 treated
            // as 1; for example, price 2999 and month 12 give 29.99 / 12 ≈ 2.499, which is
            // formatted as 2.50.
            val magic = entity.priceSymbol + decimalFormat.format(entity.price / 100f / (if (entity.month == 0) 1 else entity.month))
            holder.getView<TextView>(R.id.tv_discount)?.text = "$magic/month, ${entity.discount}% OFF"

            // The selection background and the popular tag both follow isSelected and use
            // INVISIBLE, so the row keeps its space when the item is not selected.
            holder.getView<View>(R.id.v_selected)?.visibility = if (!entity.isSelected) View.INVISIBLE else View.VISIBLE
            holder.getView<TextView>(R.id.tv_popular).visibility = if (!entity.isSelected) View.INVISIBLE else View.VISIBLE
        }
    }

    inner class NormalItemDelegate : ItemViewDelegate<VipPriceBean> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_vip_price
        }

        override fun isForViewType(item: VipPriceBean, position: Int): Boolean {
            return item.trial == 0
        }

        override fun convert(holder: ViewHolder?, entity: VipPriceBean?, position: Int) {
            if (holder == null || entity == null) return
            val selectedBgLayoutParams = holder.getView<View>(R.id.v_selected)?.layoutParams
            selectedBgLayoutParams?.height = if (isAllScreen()) 70.getDp() else 56.getDp()
            val tvPriceDescribe = holder.getView<TextView>(R.id.tv_price_describe)
            val tvPriceDescribeOther = holder.getView<TextView>(R.id.tv_price_describe_other)
            val tvPrice = holder.getView<TextView>(R.id.tv_price)
            // Month -1, 3 and 12 get their own billing description; every other value, including
            // 1, uses the monthly one.
            val describeRes = when (entity.month) {
                -1 -> R.string.user_resume_billed_foreved
                3 -> R.string.user_resume_billed_quarter
                12 -> R.string.user_resume_billed_annually
                else -> R.string.user_resume_billed_monthly
            }
            tvPriceDescribe?.setText(describeRes)
            val strMonth = when (entity.month) {
                -1 -> ""
                1 -> "/month"
                3 -> "/quarter"
                12 -> "/year"
                else -> "/month"
            }
            SpanUtils.with(tvPrice)
                .append(entity.priceFormat?:"")
                .setFontSize(17, true)
                .setBold()
                .append(strMonth)
                .setFontSize(12, true)
                .setNonBold()
                .create()

            // The second description line is shown only for month -1 and is removed from layout
            // otherwise.
            tvPriceDescribeOther?.visibility = if (entity.month == -1) View.VISIBLE else View.GONE
            holder.getView<View>(R.id.v_selected)?.visibility = if (!entity.isSelected) View.INVISIBLE else View.VISIBLE
        }
    }
}
