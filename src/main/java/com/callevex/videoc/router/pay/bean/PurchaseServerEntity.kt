/*
 * Holds one purchase's order, token, product and signature strings, all nullable and empty by
 * default.
 */
package com.callevex.videoc.router.pay.bean

data class PurchaseServerEntity(
    var orderId: String? = "",
    var originalJson: String? = "",
    var signature: String? = "",
    var serverSignature: String? = "",
    var purchaseToken: String? = "",
    var productId: String? = ""
)
