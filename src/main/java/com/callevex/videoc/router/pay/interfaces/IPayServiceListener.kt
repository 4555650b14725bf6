/*
 * Callback contract for a pay service: a price list for several products arrives in one call,
 * success passes a purchase entity, and failure passes a response code and message.
 */
package com.callevex.videoc.router.pay.interfaces

import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean

interface IPayServiceListener {
        /**
         * 多件商品信息 获取优惠价格等信息
         */
        fun onSkuDetailListResp(priceList: List<VipPriceBean>)

        /**
         * 购买成功
         */
        fun onPurchaseSucceed(purchaseEntity: PurchaseEntity)

        /**
         * 购买失败
         */
        fun onPurchaseFailed(respCode: Int, msg: String)
}
