/*
 * Callback that hands over a purchase entity for an order left unfinished.
 */
package com.telvazo.pay.interfaces

import com.callevex.videoc.router.pay.bean.PurchaseEntity

interface IUnFinishOrderListener {
    fun onUnFinishOrderResp(purchaseEntity: PurchaseEntity)
}
