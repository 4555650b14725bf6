/*
 * Sends Google Play purchase data to the pay server and polls charge status. Both methods fill
 * createParams, make the inherited request, buffer the result into a Flowable and map each raw
 * response to a ResponseEntity of CoinChargeEntity. Only the verification call moves delivery to
 * the main thread.
 */
package com.telvazo.pay.repository

import android.content.Context

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.midezo.lieyou.lego.http.HttpRepository
import com.midezo.lieyou.lego.http.IHttpMod
import com.midezo.lieyou.lego.http.RxResponseHandler
import com.midezo.lieyou.lego.router.LieyouRouter
import com.telvazo.pay.PayUrlConstants
import com.telvazo.pay.bean.CoinChargeEntity
import com.callevex.videoc.router.login.ILoginInfoManagerService

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class PayRepository : HttpRepository(
    LieyouRouter.getService(Context::class.java, "lieyou/router/application"),
    LieyouRouter.getService(IHttpMod::class.java).getNetClient()
) {

    fun checkGooglePayOrder(
        payCenterId: String,
        originalJson: String,
        signature: String,
        sign: String,
    ): Flowable<ResponseEntity<CoinChargeEntity>> {
        val url = PayUrlConstants.GET_COIN_CHARGE_CALLBACK
        val params = createParams().also {
            it.put("orderId", payCenterId)
            it.put("originalJson", originalJson)
            it.put("signature", signature)
            it.put("sign", sign)
            // The safe call gives null when no user is logged in, and that null is what goes in as
            // payBid.
            val bid = LieyouRouter.getService(ILoginInfoManagerService::class.java).loginUser?.bid
            it.put("payBid", bid)
        }
        // The BUFFER strategy keeps every emitted item rather than dropping any when downstream is
        // slower.
        return commonPostWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map {
                RxResponseHandler.getResponseEntityIgnoreData<CoinChargeEntity>(
                    it,
                    CoinChargeEntity::class.java
                )
            }.compose {
                // observeOn only changes where downstream operators and subscribers receive items.
                // It does not move the request itself.
                it.observeOn(AndroidSchedulers.mainThread())
            }
    }

    fun pollOrderStatus(payCenterId: String, sign: String): Flowable<ResponseEntity<CoinChargeEntity>> {
        val url = PayUrlConstants.GET_CHARGE_STATUS
        val params = createParams().also {
            it.put("orderId", payCenterId)
            it.put("sign", sign)
        }
        // Without observeOn, results arrive on whatever thread the upstream emits on.
        return commonGetWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map {
                RxResponseHandler.getResponseEntityIgnoreData<CoinChargeEntity>(
                    it,
                    CoinChargeEntity::class.java
                )
            }
    }

}
