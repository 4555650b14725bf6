/*
 * Runs a purchase through a billing service, then confirms it with a server before telling the
 * caller. The caller's listener is wrapped, so a billing success is first verified, consumed,
 * reported and polled, and results reach the caller on the UI thread. startPurchase must come
 * before a purchase succeeds, because the success path copies payCenterId and the server signature
 * from the entity it stored. Unfinished purchases found by the billing service are verified and
 * consumed without telling the caller. Every RxJava subscription goes into one shared set, so
 * release can dispose of those still running.
 */
package com.telvazo.pay.payforgoogle

import android.app.Activity
import com.welretra.tools.helper.ThreadHelper
import com.welretra.tools.log.CLog
import com.telvazo.pay.interfaces.IPayManager
import com.telvazo.pay.interfaces.IUnFinishOrderListener
import com.telvazo.pay.repository.PayRepository
import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.pay.interfaces.IPayServiceListener
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Collections

class GooglePayManager : IPayManager {

    companion object {
        /**
         * Seconds after verification during which pollOrderStatus keeps retrying. It is compared
         * against whole elapsed seconds, so polling ends once 21 seconds have passed.
         */
        const val POLL_ORDER_STATUS_TIME_OUT = 20
    }

    /**
     * Set by startPurchase and read in onPurchaseSucceed. It is cleared by release, after which a
     * success carries a null payCenterId.
     */
    private var startPurchaseEntity: PurchaseEntity? = null

    private val billingClientService by lazy { BillingClientPayService() }
    /**
     * Synchronized because subscriptions are added both from the caller's thread and from inside
     * RxJava callbacks during polling. release walks it to dispose of those still active.
     */
    private val disposableList by lazy { Collections.synchronizedCollection(LinkedHashSet<Disposable>()) }
    private val payRepository by lazy { PayRepository() }

    /**
     * Reading billingClientService here creates the lazy service during construction and registers
     * the unfinished-order callback before any other call.
     */
    init {
        // 设置检测未消耗订单的回调
        billingClientService.setUnFinishPurchaseListener(UnFinishOrderListener())
    }

    override fun addPurchaseServiceListener(payServiceListener: IPayServiceListener) {
        // The listener is wrapped so billing results pass through server checks and UI-thread
        // delivery before reaching it.
        billingClientService.addPurchaseServiceListener(GooglePayServiceListener(payServiceListener))
    }

    override fun getPurchaseGoods(priceBeanList: List<VipPriceBean>) {
        billingClientService.getPurchaseGoods(priceBeanList)
    }

    override fun startPurchase(activity: Activity, purchaseEntity: PurchaseEntity) {
        // Must happen before the billing flow can succeed, since onPurchaseSucceed fills
        // payCenterId and the server signature from this entity.
        this.startPurchaseEntity = purchaseEntity
        billingClientService.startPurchase(activity, purchaseEntity)
    }

    override fun release() {
        billingClientService.release()
        startPurchaseEntity = null
        // Disposing of pending verification and polling subscriptions stops their callbacks from
        // reaching the caller.
        disposableList.forEach {
            if (!it.isDisposed) it.dispose()
        }
    }

    inner class UnFinishOrderListener : IUnFinishOrderListener {
        override fun onUnFinishOrderResp(purchaseEntity: PurchaseEntity) {
            // Verification sends an empty payCenterId when none is set. On an error or a non-zero
            // code the order is only logged and not consumed here.
            val disposable = payRepository.checkGooglePayOrder(
                purchaseEntity.payCenterId ?: "",
                purchaseEntity.getOriginalJson(),
                purchaseEntity.getSignature(),
                purchaseEntity.getServerSignature()
            ).subscribeBy(onError = {
                it.printStackTrace()
                CLog.e("PayManager", "onUnFinishPurchase.checkGooglePayOrder() >>> 校验谷歌订单失败：${it.message}")
            }, onNext = {
                CLog.e("PayManager", "onUnFinishPurchase.checkGooglePayOrder() >>> code=${it.code} msg=${it.msg}")
                if (it.code == 0) {
                    // Only a server code of 0 consumes the purchase, by token and product id.
                    billingClientService.consumeAsync(purchaseEntity.getPurchaseToken(), purchaseEntity.getProductId())
                }
            })

            disposableList.add(disposable)
        }

    }

    /**
     * Sits between the billing service and the caller's listener. Failures and sku lists are
     * forwarded on the UI thread, while a success is forwarded only after the server checks pass.
     */
    inner class GooglePayServiceListener(private val internalListener: IPayServiceListener) :
        IPayServiceListener {

        /**
         * 订单状态轮询的开始时间
         */
        private var pollOrderStatusStartTime = 0L

        override fun onSkuDetailListResp(priceList: List<VipPriceBean>) {
            ThreadHelper.runOnUiThread {
                internalListener.onSkuDetailListResp(priceList)
            }
        }

        override fun onPurchaseSucceed(purchaseEntity: PurchaseEntity) {
            // The billing result is filled from the entity stored by startPurchase. If none is
            // stored, both values become null and verification sends an empty payCenterId.
            purchaseEntity.payCenterId = startPurchaseEntity?.payCenterId
            // Nothing is set when the result has no serverEntity.
            purchaseEntity.serverEntity?.serverSignature = startPurchaseEntity?.getServerSignature()

            checkOrder(purchaseEntity)
        }

        override fun onPurchaseFailed(respCode: Int, msg: String) {
            ThreadHelper.runOnUiThread {
                internalListener.onPurchaseFailed(respCode, msg)
            }
        }

        /**
         * 校验谷歌的订单
         */
        private fun checkOrder(purchaseEntity: PurchaseEntity) {
            // Server verification of the purchase data. Its error path reports code -1 to the
            // caller.
            val disposable = payRepository.checkGooglePayOrder(
                purchaseEntity.payCenterId ?: "",
                purchaseEntity.getOriginalJson(),
                purchaseEntity.getSignature(),
                purchaseEntity.getServerSignature()
            ).subscribeBy(onError = {
                it.printStackTrace()
                CLog.d("dev_log", "onPurchaseSucceed.checkGooglePayOrder() onError >>> 校验谷歌订单失败：${it.message}")
                onPurchaseFailed(-1, it.message ?: "error")
            }, onNext = {
                if (it.code == 0) {
                    // 消耗订单
                    billingClientService.consumeAsync(purchaseEntity.getPurchaseToken(), purchaseEntity.getProductId())
                    // 上报购买
                    billingClientService.reportPurchase(purchaseEntity.payCenterId ?: "", purchaseEntity.getProductId())
                    // 订单状态轮询
                    pollOrderStatusStartTime = System.currentTimeMillis()
                    // The start time is taken just before the first poll, so the timeout covers
                    // every retry of this order.
                    pollOrderStatus(purchaseEntity)
                } else {
                    // A non-zero server code is passed on as the failure code, together with the
                    // server message.
                    onPurchaseFailed(it.code, it.msg)
                    CLog.d("dev_log", "onPurchaseSucceed.checkGooglePayOrder() onNext >>> 校验谷歌订单失败 code=${it.code} msg=${it.msg}")
                }
            })

            disposableList.add(disposable)
        }

        /**
         * 轮询确认订单状态
         */
        private fun pollOrderStatus(purchaseEntity: PurchaseEntity) {
            // Asks the server for the order's status. A stream error ends polling with code -1.
            val disposable = payRepository.pollOrderStatus(
                purchaseEntity.payCenterId ?: "",
                purchaseEntity.getServerSignature()
            ).subscribeBy(onError = {
                CLog.d("dev_log", "pollOrderStatus() onError >>> 轮询检测订单状态异常：${it.message}")
                onPurchaseFailed(-1, it.message ?: "error")
            }, onNext = {
                val chargeStatus = it.data?.order?.chargeStatus
                val payStatus = it.data?.order?.payStatus

                CLog.d("dev_log", "pollOrderStatus() >>> code=${it.code} data=${it.data} " +
                        "threadName=${Thread.currentThread().name}")

                if (it.code == 0 && chargeStatus == 1 && payStatus == 1) {
                    // Success needs code 0 and both chargeStatus and payStatus equal to 1.
                    // Anything else, including missing data, counts as not yet done.
                    ThreadHelper.runOnUiThread {
                        CLog.d("dev_log", "轮询成功，购买完成")
                        internalListener.onPurchaseSucceed(purchaseEntity)
                    }
                } else {
                    // Elapsed whole seconds by integer division: 20999 ms gives 20, which still
                    // polls, while 21000 ms gives 21 and fails.
                    val intervalTime = (System.currentTimeMillis() - pollOrderStatusStartTime) / 1000
                    CLog.d("dev_log", "pollOrderStatus() onNext >>> intervalTime=$intervalTime")
                    if (intervalTime <= POLL_ORDER_STATUS_TIME_OUT) {
                        // 延时轮询检测
                        Thread.sleep(1000)
                        // Waits one second on the thread delivering this result, then subscribes a
                        // fresh poll. Each retry adds its own subscription to the set.
                        pollOrderStatus(purchaseEntity)
                    } else {
                        // Once time runs out, the last status response's code and message are
                        // reported as the failure.
                        onPurchaseFailed(it.code, it.msg)
                    }
                }
            })

            disposableList.add(disposable)
        }
    }
}
