/*
 * Wraps a purchase type and pay center ID around optional server purchase data, exposing that data
 * as non-null strings.
 */
package com.callevex.videoc.router.pay.bean

//商品
data class PurchaseEntity(
    var purchaseType: Int = 0,
    var payCenterId: String? = "",
    var serverEntity: PurchaseServerEntity? = null

) {
    /**
     * Each getter returns an empty string when serverEntity or its field is null.
     */
    fun getOriginalJson() = serverEntity?.originalJson ?: ""

    fun getOrderId() = serverEntity?.orderId ?: ""

    fun getSignature() = serverEntity?.signature ?: ""

    fun getServerSignature() = serverEntity?.serverSignature ?: ""

    fun getPurchaseToken() = serverEntity?.purchaseToken ?: ""

    fun getProductId() = serverEntity?.productId ?: ""
}
