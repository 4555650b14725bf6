/*
 * Holds a name, icon URL and icon resource id, all defaulted.
 */
package com.callevex.vedioc.user.pay.bean

data class PurchaseFeatureBean (
    val name: String? = "",
    val iconUrl: String? = "",
    val iconResId: Int = 0
)
