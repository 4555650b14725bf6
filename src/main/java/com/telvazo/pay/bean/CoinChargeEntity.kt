/*
 * Pairs a charge order with its signature and pay-center ID.
 */
package com.telvazo.pay.bean

data class CoinChargeEntity(
    /**
     * 订单
     */
    var order: ChargeOrderEntity?,
    var sign: String?,
    /**
     * 支付中心ID
     */
    var payCenterId: String?
)
