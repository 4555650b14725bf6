/*
 * Holds one purchasable price option; every field has a default, so an instance can be built empty
 * and filled in later.
 */
package com.callevex.videoc.router.pay.bean

data class VipPriceBean(
        var productId : String? = "",
        var price : Int = 0,
        var priceFormat : String? = "",
        var priceSymbol : String? = "",
        var type : Int = 0,
        val month : Int = 0,
        val trial : Int = 0,
        val discount : String? = "",
        var isSelected : Boolean = false,
        var reportParams: ReportPurchaseEntity? =ReportPurchaseEntity()
)
