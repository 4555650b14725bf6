package com.telvazo.pay.bean

/**
 * 充值订单
 */
data class ChargeOrderEntity(
    /**
     * 订单ID
     */
    var id: String?,
    /**
     * 用户BID
     */
    var payBid: String?,
    var toBid: String?,
    /**
     * 支付方式
     */
    var payType: String?,
    /**
     * 银行编码
     */
    var bankId: String?,
    /**
     * 支付中心ID
     */
    var payCenterId: String?,
    /**
     * 产品ID
     */
    var productId: String?,
    /**
     * 充值币数量
     */
    var chargeNumber: Int = 0,
    /**
     * 订单金额
     */
    var payMoney: Int = 0,
    /**
     * 充值时间
     */
    var orderTime: Long = 0,
    /**
     * 支付状态
     */
    var status: String?,
    /**
     * 手机系统类型
     */
    var os: String?,
    /**
     * 应用名称
     */
    var appName: String?,
    /**
     * 应用版本
     */
    var versionCode: String?,
    /**
     * 是否成功支付
     */
    var payStatus: Int = 0,
    /**
     * 是否成功充值
     */
    var chargeStatus: Int = 0
)
