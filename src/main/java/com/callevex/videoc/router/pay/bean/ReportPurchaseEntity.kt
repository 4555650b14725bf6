/*
 * Turns one purchase into a flat map of report parameters, with its first item packed into an
 * Android Bundle.
 */
package com.callevex.videoc.router.pay.bean

import android.os.Bundle

data class ReportPurchaseEntity(
    var currency: String = "",  //三位数货币代码
    var transaction_id: String = "",
    var value: Float = 0F, //商品单价
    var affiliation: String = "Google 商店",
    var is_subscription: Int = 0, //1 订阅模式0单次模式
    var items: ArrayList<Item> = ArrayList()
) {
    /**
     * Appends a blank Item at construction, so items[0] exists even when the list starts empty.
     */
    init {
        items.add(Item())
    }
    fun reportParams(): HashMap<String, Any> {
        val report = HashMap<String, Any>()
        report["currency"] = currency
        report["transaction_id"] = transaction_id
        report["value"] = value
        report["affiliation"] = affiliation
        report["is_subscription"] = is_subscription
        val bundle = Bundle()
        // Only the first item is reported.
        bundle.putString("item_id", items[0].item_id)
        bundle.putString("item_name", items[0].item_name)
        // The Bundle goes in as a one-element list.
        report["items"] = arrayListOf(bundle)
        return report
    }
}
