/*
 * Declares the payment operations a caller uses: registering a result listener, loading goods for
 * a price list, starting a purchase from an activity, and releasing.
 */
package com.telvazo.pay.interfaces

import android.app.Activity
import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.pay.interfaces.IPayServiceListener

interface IPayManager {

    fun addPurchaseServiceListener(payServiceListener: IPayServiceListener)

    fun getPurchaseGoods(priceBeanList: List<VipPriceBean>)

    fun startPurchase(activity: Activity, purchaseEntity: PurchaseEntity)

    fun release()
}
