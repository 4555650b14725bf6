/*
 * Builds purchase requests with the base repository's createParams and GET helpers and maps each
 * raw reply into a typed ResponseEntity stream. The price list goes through commonGet. The payment
 * call goes through commonGetWithoutThread and then moves delivery to the Android main thread
 * itself. Both turn the helper's result into a Flowable that buffers items under backpressure.
 */
package com.callevex.vedioc.user.pay.repo

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.midezo.lieyou.lego.http.RxResponseHandler
import com.google.gson.reflect.TypeToken
import com.callevex.vedioc.common.base.BaseVcRepository
import com.callevex.vedioc.user.UserUrlConstants
import com.callevex.videoc.router.pay.bean.VipPriceBean
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class PurchaseRepository : BaseVcRepository() {

    fun getPriceProductList(): Flowable<ResponseEntity<List<VipPriceBean>>> {
        val localUrl = UserUrlConstants.PURCHASE_PRICE_LIST
        val params = createParams()
        params.put("os", 1)
        val rp = commonGet(localUrl, params = params)
            .toFlowable(BackpressureStrategy.BUFFER)
            .map{
                // The anonymous TypeToken subclass carries the full generic List<VipPriceBean>
                // type past erasure so the list elements can be parsed.
                RxResponseHandler.getResponseEntity<List<VipPriceBean>>(
                    it,
                    object :
                        TypeToken<ResponseEntity<List<VipPriceBean>>>() {})
            }
        return rp
    }

    fun paySubscription(
        productId: String,
        type: Int,
        price: Int,
        currencyCode: String
    ): Flowable<ResponseEntity<String>> {
        val localUrl = UserUrlConstants.PURCHASE_PRICE_PAY
        val params = createParams()
        // payType is fixed at 110 here; callers choose only type, productId, price and
        // currencyCode.
        params.put("payType", 110)
        params.put("type", type)
        params.put("os", 1)
        params.put("productId", productId)
        params.put("price", price)
        params.put("currencyCode", currencyCode)
        val rp =
            commonGetWithoutThread(localUrl, pathCom = null, params = params)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map{
                    RxResponseHandler.getResponseEntityIgnoreData(
                        it,
                            String::class.java
                        )
                }.run {
                    // Subscribers receive the payment result on the main thread;
                    // getPriceProductList adds no such step.
                    observeOn(AndroidSchedulers.mainThread())
                }
        return rp
    }
}
