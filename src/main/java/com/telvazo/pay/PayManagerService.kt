/*
 * Registers a singleton payment service with the router and forwards each call unchanged to one
 * GooglePayManager. Listener registration, product-price queries, purchase launch and release all
 * go straight through the manager.
 */
package com.telvazo.pay

import android.app.Activity
import android.util.Log

import com.telvazo.pay.interfaces.IPayManager
import com.telvazo.pay.payforgoogle.GooglePayManager
import com.callevex.videoc.router.pay.IPayManagerService
import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.pay.interfaces.IPayServiceListener
import com.sankuai.waimai.router.annotation.RouterService

@RouterService(interfaces = [IPayManagerService::class], singleton = true)
class PayManagerService : IPayManagerService {
    init {
        Log.d("lxx", "init PayManagerService")
    }

    /**
     * The lazy delegate builds the manager on first use, not at construction, and by default
     * synchronizes that first build across threads.
     */
    val manager: IPayManager by lazy { GooglePayManager() }

    override fun addPurchaseServiceListener(payServiceListener: IPayServiceListener) {
        manager.addPurchaseServiceListener(payServiceListener)
    }

    override fun getPurchaseGoods(productIdList: MutableList<VipPriceBean>) {
        manager.getPurchaseGoods(productIdList)
    }

    override fun startPurchase(activity: Activity, PurchaseEntity: PurchaseEntity) {
        manager.startPurchase(activity, PurchaseEntity)
    }

    /**
     * A release() call made before any other method still builds the manager first.
     */
    override fun release() {
        manager.release()
    }
}
