/*
 * Wraps the Google Play Billing client behind IPayManager: it loads store details for a price
 * list, starts purchases, hands results to registered listeners and finishes orders.
 * getPurchaseGoods stores prices and product ids, builds a fresh client and connects. A successful
 * setup runs getPurchaseSkuDetails, which checks owned in-app purchases and then queries INAPP and
 * SUBS details one after the other before notifying listeners. startPurchase needs those details,
 * launches the flow and caches order info under the product id; results come back through
 * purchasesUpdatedListener, and consumeAsync later clears the cache and consumes or acknowledges.
 * Cached order info is read back when owned purchases turn up, and those purchases go to
 * unFinishOrderListener.
 */
package com.telvazo.pay.payforgoogle

import android.app.Activity

import com.privetix.util.AppUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.welretra.tools.log.CLog
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.telvazo.pay.R
import com.telvazo.pay.interfaces.IPayManager
import com.telvazo.pay.interfaces.IUnFinishOrderListener
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.videoc.router.app.IAppService
import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.PurchaseServerEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.pay.interfaces.IPayServiceListener

import java.util.Collections
import kotlin.math.roundToInt
import java.util.LinkedHashSet

import org.json.JSONObject

class BillingClientPayService : IPayManager {
    @JvmField
    val TAG = "quin_log"
    @JvmField
    var billingClient: BillingClient? = null
    /**
     * Written from billing callbacks: set true when a connection starts, cleared on disconnect, on
     * failed setup, once the SUBS detail query answers, and in release.
     */
    @Volatile
    @JvmField
    var isPurchasing = false
    /**
     * Receives only owned purchases that still have order info cached by savePayInfo.
     */
    @JvmField
    var unFinishOrderListener: IUnFinishOrderListener? = null

    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second registration of
     * the same listener.
     */
    val purchaseServiceListenerSet: MutableCollection<IPayServiceListener> by lazy { Collections.synchronizedCollection(LinkedHashSet<IPayServiceListener>()) }
    /**
     * Resolves to the app context from IAppService and is used here only to look up localized
     * error strings.
     */
    val resourceHelp by lazy {
        val appService =
            LieyouRouter.getService(IAppService::class.java) as IAppService
        appService.getContext()
    }
    /**
     * Price beans from the latest getPurchaseGoods call, matched later against store details by
     * productId.
     */
    val priceList by lazy { mutableListOf<VipPriceBean>() }
    /**
     * Filled by getPurchaseSkuDetails with INAPP results first, then SUBS results.
     */
    val skuDetailList by lazy { mutableListOf<SkuDetails>() }
    val productIdList by lazy { mutableListOf<String>() }

    val purchasesUpdatedListener by lazy {
        // Receives the outcome of launchBillingFlow; OK hands the purchases to handlePurchase, and
        // other codes map to a localized message.
        PurchasesUpdatedListener { billingResult, purchaseList ->
            CLog.d(
                TAG,
                "PurchasesUpdatedListener() >>> responseCode=${billingResult.responseCode} msg=${billingResult.debugMessage} purchaseList.size()=${purchaseList?.size}"
            )
            val responseSucceed =
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        handlePurchase(purchaseList)
                        ""
                    }
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> resourceHelp.getString(
                        R.string.pay_shop_not_link
                    )
                    BillingClient.BillingResponseCode.USER_CANCELED -> resourceHelp.getString(R.string.pay_cancel_pay)
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> resourceHelp.getString(
                        R.string.pay_net_disconnect
                    )
                    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> resourceHelp.getString(
                        R.string.pay_can_not_buy
                    )
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> resourceHelp.getString(R.string.pay_off_shelf)
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> resourceHelp.getString(
                        R.string.pay_shop_version_low
                    )
                    else -> ""
                }
            // The store's debugMessage wins over the localized text; e.g. USER_CANCELED with an
            // empty debugMessage reports the pay_cancel_pay string, while an unmapped code with an
            // empty debugMessage reports an empty message.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                val msg =
                    if (billingResult.debugMessage.isNotEmpty()) billingResult.debugMessage else responseSucceed
                notifyErrorCallback(billingResult.responseCode, msg)
            }
        }
    }

    val connectionListener by lazy {
        object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                isPurchasing = false
                ToastUtil.getInstance()
                    .toast(R.string.pay_shop_not_link)
                // Disconnect has no billing code, so listeners get -1 plus the localized message.
                notifyErrorCallback(code = -1,
                    msg = (LieyouRouter.getService(IResourceHelp::class.java) as IResourceHelp)
                        .getString(R.string.pay_shop_not_link))
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                CLog.d(
                    TAG,
                    "BillingClientStateListener >>> 连接Google Play responseCode=${billingResult.responseCode} msg=${billingResult.debugMessage}"
                )
                // Only a successful setup moves on to querying products; any other code ends the
                // attempt and reports the store's code and message.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    getPurchaseSkuDetails()
                } else {
                    isPurchasing = false
                    ToastUtil.getInstance().toast(R.string.pay_shop_not_link)
                    notifyErrorCallback(billingResult.responseCode, billingResult.debugMessage)
                }
            }
        }
    }

    val purchasesResponseListener by lazy {
        // Recovers orders left open: for every sku of every owned purchase it reads the JSON
        // savePayInfo cached under that sku. An empty string means nothing was cached, and JSON
        // missing either key throws, so that sku is skipped.
        PurchasesResponseListener { result, purchasesList ->
            CLog.d(
                TAG,
                "queryPurchasesAsync() >>> responCode=${result.responseCode} msg=${result.debugMessage} purchasesList.size=${purchasesList.size}"
            )
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchasesList.isNotEmpty()) {
                for (purchase in purchasesList) {
                    for (sku in purchase.skus) {
                        val payInfo = (LieyouRouter.getService(IAppService::class.java) as IAppService).getCache().get(sku, "")
                        CLog.d(TAG, "queryPurchasesAsync() >>> sku=${sku} payInfoStr=${payInfo}")
                        if (payInfo.length > 0) {
                            try {
                                val jo = JSONObject(payInfo)
                                val payCenterId = jo.getString(PAY_CENTER_ID_KEY)
                                val signKey = jo.getString(SIGN_KEY)
                                notifyUnFinishPurchaseCallback(payCenterId, signKey, sku, purchase)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // Also reached when the query itself fails.
                CLog.d(TAG, "queryPurchasesAsync() >>> purchasesList.size=${purchasesList.size}, 没有已购买商品")
            }
        }
    }

    val consumeResponseListener by lazy {
        // The consume result is only logged; nothing retries or notifies listeners.
        ConsumeResponseListener { billingResult, purchaseToken ->
            CLog.d(
                TAG,
                "ConsumeResponseListener() >>> responseCode=${billingResult.responseCode}"
            )
        }
    }

    /**
     * Replaces priceList before any check and keeps only non-null, non-empty product ids; e.g. ids
     * ["a", null, ""] become ["a"].
     */
    override fun getPurchaseGoods(priceBeanList: List<VipPriceBean>) {

        CLog.d(TAG, "showPurchaseGoods() >>> isPurchasing=${isPurchasing} skuList.size()=${productIdList.size}")
        //价格表
        priceList.clear()
        priceList.addAll(priceBeanList)
        val productIdList = priceBeanList.map { it.productId ?: "" }.filter { it.isNotEmpty() }.toMutableList()
        if (productIdList.isEmpty()) {
            ToastUtil.getInstance().toast("productIdList is empty")
            // An empty id list stops here, before any client is built.
            return
        }
        this.productIdList.clear()
        this.productIdList.addAll(productIdList)
        // Each call builds a new client with pending purchases enabled and the shared purchase
        // listener.
        billingClient = BillingClient.newBuilder((LieyouRouter.getService(IAppService::class.java) as IAppService).getContext()).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
        isPurchasing = true
        billingClient?.startConnection(connectionListener)
    }

    override fun startPurchase(activity: Activity, purchaseEntity: PurchaseEntity) {
        // Needs getPurchaseSkuDetails to have loaded the SkuDetails whose sku equals the server
        // entity's productId.
        val skuDetails =
            skuDetailList.find { it.sku == purchaseEntity.serverEntity?.productId }
        if (skuDetails == null) {
            CLog.d(
                TAG,
                "startPurchase() >>> skuDetailList.size=${skuDetailList.size} 对应的productId商品没找到"
            )
            ToastUtil.getInstance().toast("productId not found")
            notifyErrorCallback(-1, "productId not found")
            return
        }
        //启动支付
        val billingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // The returned code is only logged; the purchase outcome arrives through
        // purchasesUpdatedListener.
        val responseCode =
            billingClient?.launchBillingFlow(activity, billingFlowParams)?.responseCode
        //保存订单信息
        savePayInfo(purchaseEntity)
        CLog.d(
            TAG,
            "launchBillingFlow() >>> 启动购买流程: $skuDetails responseCode=$responseCode"
        )
    }

    override fun addPurchaseServiceListener(payServiceListener: IPayServiceListener) {
        purchaseServiceListenerSet.add(payServiceListener)
    }

    /**
     * priceList, unFinishOrderListener and the billingClient reference are kept; getPurchaseGoods
     * builds a new client anyway.
     */
    override fun release() {
        billingClient?.endConnection()
        isPurchasing = false
        skuDetailList.clear()
        productIdList.clear()
        purchaseServiceListenerSet.clear()
    }

    fun setUnFinishPurchaseListener(unFinishOrderListener: IUnFinishOrderListener) {
        this.unFinishOrderListener = unFinishOrderListener
    }

    /**
     * Stores {pay_center_id_key, sign_key} as JSON under the product id, with empty strings for
     * missing values; a later purchase of the same product overwrites the entry.
     */
    fun savePayInfo(purchaseEntity: PurchaseEntity) {
        val productId = purchaseEntity.serverEntity?.productId ?: ""
        val payCenterId = purchaseEntity.payCenterId ?: ""
        val signKey = purchaseEntity.serverEntity?.serverSignature ?: ""
        val jo = JSONObject()
        jo.put(PAY_CENTER_ID_KEY, payCenterId)
        jo.put(SIGN_KEY, signKey)
        val jsonStr = jo.toString()
        (LieyouRouter.getService(IAppService::class.java) as IAppService).getCache().set(productId, jsonStr)
    }

    /**
     * The cache entry is removed before the type lookup, so it is gone even when no SkuDetails
     * match and the method returns without consuming or acknowledging.
     */
    fun consumeAsync(purchaseToken: String, productId: String) {
        CLog.d(TAG, "consumeAsync() >>> purchaseToken=${purchaseToken}")

        // 商品购买完成后,当订单完成之后将缓存清空
        (LieyouRouter.getService(IAppService::class.java) as IAppService).getCache().remove(productId)

        val skuDetails = skuDetailList.find { it.sku == productId }
        if (skuDetails == null) return
        val skuType = skuDetails.type
        CLog.d(TAG, "consumeAsync() >>> type=$skuType")
        // INAPP items are consumed so they can be bought again; any other type, such as SUBS, is
        // only acknowledged.
        if (skuType == BillingClient.SkuType.INAPP) {
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
            billingClient?.consumeAsync(consumeParams, consumeResponseListener)
        } else {
            val ackPurchaseResult = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken).build()
            billingClient?.acknowledgePurchase(ackPurchaseResult) { }
        }
    }

    /**
     * The owned-purchase query runs alongside the detail queries. The SUBS query is started inside
     * the INAPP callback, so results reach skuDetailList in that order, and listeners hear only
     * after both answer.
     */
    fun getPurchaseSkuDetails() {
        //0.查询已经购买的商品
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseListener)

        //1. 获取指定商品详情
        skuDetailList.clear()

        //1.1. inapp 类型请求
        val inAppSkuDetailsParams =
            SkuDetailsParams.newBuilder().setSkusList(productIdList).setType(BillingClient.SkuType.INAPP).build()
        billingClient?.querySkuDetailsAsync(
            inAppSkuDetailsParams
        ) { billingResult, productSkuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !productSkuDetailsList.isNullOrEmpty()) {
                skuDetailList.addAll(productSkuDetailsList)
            }
            //1.2. subs类型请求
            val subsSkuDetailsParams =
                SkuDetailsParams.newBuilder().setSkusList(productIdList).setType(BillingClient.SkuType.SUBS).build()
            billingClient?.querySkuDetailsAsync(
                subsSkuDetailsParams
            ) { finalBillingResult, finalProductSkuDetailsList ->
                isPurchasing = false
                if (finalBillingResult.responseCode == BillingClient.BillingResponseCode.OK && !finalProductSkuDetailsList.isNullOrEmpty()) {
                    skuDetailList.addAll(finalProductSkuDetailsList)
                }
                CLog.d(
                    TAG,
                    "PurchasesUpdatedListener() >>> Purchase skuDetailList.size= ${skuDetailList.size}"
                )
                // The error comes from the INAPP result when that list was empty, otherwise from
                // the SUBS result; e.g. INAPP returns OK with no items and an empty debugMessage,
                // so listeners get code OK with "No items found".
                if (skuDetailList.isEmpty()) {
                    val errorCode = if (productSkuDetailsList.isNullOrEmpty()) {
                        billingResult.responseCode
                    } else {
                        finalBillingResult.responseCode
                    }
                    val msg = if (productSkuDetailsList.isNullOrEmpty()) {
                        billingResult.debugMessage
                    } else {
                        finalBillingResult.debugMessage
                    }.ifEmpty { "No items found" }
                    notifyErrorCallback(errorCode, msg)
                } else {
                    notifySkuDetailsListCallback(skuDetailList)
                }
            }
        }
    }

    /**
     * Purchase details are logged only in test builds.
     */
    fun handlePurchase(purchaseList: List<Purchase>?) {
        if (AppUtils.isTest()) {
            purchaseList?.forEach { purchase ->
                CLog.d(TAG, "PurchasesUpdatedListener() >>> Purchase Succeed $purchase")
            }
        }
        if (purchaseList.isNullOrEmpty()) return
        for (purchase in purchaseList) {
            // Only purchased, not yet acknowledged purchases are reported; pending ones are
            // skipped.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                notifySucceedCallback(purchase)
            }
        }
    }

    /**
     * newList copies the references, so edits to its beans also change the beans held in
     * priceList.
     */
    fun notifySkuDetailsListCallback(skuDetailsList: List<SkuDetails>) {
        val newList = mutableListOf<VipPriceBean>().apply { addAll(priceList) }
        val regex = "(\\d+(\\.\\d+)?)"
        val pattern = regex.toPattern()
        // Beans are enriched only when the two lists are the same size; e.g. 3 prices and 2 store
        // details send listeners an empty list.
        if (skuDetailList.size == newList.size) {
            newList.forEach { itBean ->
                skuDetailList.forEach { itSkuDetails ->
                    if (itSkuDetails.sku == itBean.productId) { //匹配成功
                        // price is in cents: 499 becomes "$4.99".
                        itBean.priceFormat = "$${itBean.price / 100f}"
                        try {
                            //提取价格数值，按照  0.01 1  1.22  1.2 2.0  123 10.00  这样的方式取值
                            val targetStr = itSkuDetails.price
                            // Takes the first number in the store price text, e.g. "US$4.99"
                            // yields "4.99".
                            val matcher = pattern.matcher(targetStr.trim())
                            if (matcher.find()) {
                                val priceFloatValue = matcher.group(1)?.toFloatOrNull()
                                // The store number is only checked for being parseable; when it
                                // is, priceSymbol is set to "$".
                                if (priceFloatValue != null) {
                                    val priceSymbol = matcher.group(1)
                                    itBean.priceSymbol = "$"
                                    itBean.price = (itBean.price / 100f * 100).roundToInt()
                                    CLog.d(
                                        TAG,
                                        "匹配的价格 ${itBean.price}  ${itBean.priceSymbol}"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //上报参数补齐
                        itBean.reportParams?.let {
                            // Runs outside the try block and writes items[0], so reportParams
                            // needs at least one item or this throws.
                            val isSubscription = itSkuDetails.type == BillingClient.SkuType.SUBS
                            val priceCurrencyCode = itSkuDetails.priceCurrencyCode
                            it.currency = priceCurrencyCode
                            // Cents to units: 499 becomes 4.99.
                            it.value = itBean.price.toFloat() / 100
                            it.is_subscription = if (isSubscription) 1 else 0 //是否是订阅
                            it.items[0].item_id = itSkuDetails.sku
                            it.items[0].item_name = itSkuDetails.title
                        }
                    }
                }
            }
        } else {
            newList.clear()
        }
        purchaseServiceListenerSet.forEach {
            it.onSkuDetailListResp(newList)
        }
    }

    fun notifyErrorCallback(code: Int, msg: String) {
        // Every listener gets the same code and message, in registration order.
        purchaseServiceListenerSet.forEach {
            it.onPurchaseFailed(code, msg)
        }
    }

    fun notifySucceedCallback(purchase: Purchase) {
        // productId is the purchase's first sku, or null if it has none; no payCenterId is
        // attached here.
        val serverEntity = PurchaseServerEntity(
            orderId = purchase.orderId,
            originalJson = purchase.originalJson,
            signature = purchase.signature,
            purchaseToken = purchase.purchaseToken,
            productId = purchase.skus.firstOrNull()
        )
        val entity = PurchaseEntity(serverEntity = serverEntity)
        purchaseServiceListenerSet.forEach {
            it.onPurchaseSucceed(entity)
        }
    }

    fun notifyUnFinishPurchaseCallback(payCenterId: String, sign: String, productId: String, purchase: Purchase) {
        // Unlike the success path, this entity carries the cached payCenterId and server
        // signature.
        unFinishOrderListener?.onUnFinishOrderResp(PurchaseEntity(payCenterId = payCenterId, serverEntity = PurchaseServerEntity(
            orderId = purchase.orderId,
            originalJson = purchase.originalJson,
            signature = purchase.signature,
            serverSignature = sign,
            purchaseToken = purchase.purchaseToken,
            productId = productId
        )))
    }

    fun reportPurchase(payCenterId: String, productId: String) {}

    companion object {
        /**
         * Keys of the cached order JSON, written by savePayInfo and read by
         * purchasesResponseListener.
         */
        const val PAY_CENTER_ID_KEY = "pay_center_id_key" //存储订单时使用的key
        const val SIGN_KEY = "sign_key"
    }

}
