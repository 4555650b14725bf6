/*
 * Drives a VIP purchase screen. getPriceList asks PurchaseRepository for products and hands them
 * to the pay manager service, whose PayServiceListener later fills lvVipPrice. payForSubscription
 * gets an order from the server and starts the purchase through the same service. Success arrives
 * as a VipMemberEvent on the bus, which posts lvPaySuccess. The goPay flag, set by these two
 * calls, decides which LiveData a purchase failure goes to. Everything init registers is undone in
 * onCleared.
 */
package com.callevex.vedioc.user.pay.vm

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.welretra.tools.bus.Bus
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.base.BaseViewModel
import com.callevex.vedioc.common.event.VipMemberEvent
import com.callevex.vedioc.common.net.AsyncStatus
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.pay.bean.PurchaseFeatureBean
import com.callevex.vedioc.user.pay.repo.PurchaseRepository
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.ILoginTokenCheckService
import com.callevex.videoc.router.login.LoginUserBean
import com.callevex.videoc.router.pay.IPayManagerService
import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.PurchaseServerEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.pay.interfaces.IPayServiceListener
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PurchaseViewModel : BaseViewModel() {
    companion object {
        /**
         * The 'what' code for the delayed timeout message, checked by TimeCallback; TIME is that
         * delay in milliseconds.
         */
        const val MSG_TIME_OUT = 100
        const val TIME = 2000L
    }

    /**
     * Set to false by getPriceList and to true by payForSubscription, so a failure reported later
     * is sent to the LiveData of the flow that started last.
     */
    var goPay = false
    val repository: PurchaseRepository by lazy {
        PurchaseRepository()
    }

    val payManagerService by lazy {
        LieyouRouter.getService(IPayManagerService::class.java)
    }

    val lvVipPrice by lazy {
        MutableLiveData<AsyncStatus<List<VipPriceBean>>>()
    }
    val lvTimeOut by lazy {
        MutableLiveData<Boolean>()
    }
    val lvPaySuccess by lazy {
        MutableLiveData<AsyncStatus<Long>>()
    }

    /**
     * Bound to the main looper, so TimeCallback can use setValue on lvTimeOut, which must run on
     * the main thread.
     */
    val timeHandler by lazy {
        Handler(Looper.getMainLooper(), TimeCallback())
    }

    /**
     * Touching payManagerService here creates it on first use, so the listener and bus
     * registration exist for the ViewModel's whole life until onCleared.
     */
    init {
        payManagerService.addPurchaseServiceListener(PayServiceListener())
        Bus.register(this)
    }

    /**
     * Posts one MSG_TIME_OUT after 2000 ms; calling this twice queues two messages and sets
     * lvTimeOut twice.
     */
    fun timeOutDismiss() {
        timeHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME)
    }

    /**
     * Drops any pending timeout so lvTimeOut is not set after clearing, releases the pay service,
     * and, for a logged-in user, restarts token polling with 60.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d("lxx", "viewModel onCleared")
        if (Bus.isRegistered(this)) {
            Bus.unregister(this)
        }
        timeHandler.removeMessages(MSG_TIME_OUT)
        payManagerService.release()
        if (isLogin()) {
            val service =
                LieyouRouter.getService(ILoginTokenCheckService::class.java) as ILoginTokenCheckService
            service.startTokenPolling(60)
        }
    }

    /**
     * Delivered on the main thread, so setValue is allowed; the event's expiredTime becomes the
     * success value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberSubEvent(subEvent: VipMemberEvent) {
        lvPaySuccess.value = AsyncStatus.success(subEvent.expiredTime)
        val service =
            LieyouRouter.getService(ILoginTokenCheckService::class.java) as ILoginTokenCheckService
        service.startTokenPolling(60)
    }

    /**
     * An expiry time of exactly -1 is read as a permanent membership.
     */
    fun isForEverVip(): Boolean {
        val loginInfoManagerService =
            LieyouRouter.getService(ILoginInfoManagerService::class.java) as ILoginInfoManagerService
        return loginInfoManagerService.getExpiredTime() == -1L
    }

    fun isVip(): Boolean {
        val loginInfoManagerService =
            LieyouRouter.getService(ILoginInfoManagerService::class.java) as ILoginInfoManagerService
        return loginInfoManagerService.isVip()
    }

    fun isLogin(): Boolean {
        val loginInfoManagerService =
            LieyouRouter.getService(ILoginInfoManagerService::class.java) as ILoginInfoManagerService
        return loginInfoManagerService.isLogin()
    }

    fun getExpiredTime(): Long {
        val loginInfoManagerService =
            LieyouRouter.getService(ILoginInfoManagerService::class.java) as ILoginInfoManagerService
        return loginInfoManagerService.getExpiredTime()
    }

    fun getLoginInfo(): LoginUserBean {
        val loginInfoManagerService =
            LieyouRouter.getService(ILoginInfoManagerService::class.java) as ILoginInfoManagerService
        return loginInfoManagerService.loginUser
    }


    /**
     * Builds one bean per entry of the icon array, using 0 where an entry has no resource id;
     * recycle must come after all reads.
     */
    fun getDataList(context: Context): List<PurchaseFeatureBean> {
        val array = context.resources.obtainTypedArray(R.array.vip_feature_icon_list)
        val list = mutableListOf<PurchaseFeatureBean>()
        for (index in 0 until array.length()) {
            list.add(PurchaseFeatureBean(iconResId = array.getResourceId(index, 0)))
        }
        array.recycle()
        return list
    }

    /**
     * 获取会员价格列表
     */
    fun getPriceList() {
        // The view sees loading until either onNext fails or
        // PayServiceListener.onSkuDetailListResp reports the store's list.
        lvVipPrice.value = AsyncStatus.loading() as AsyncStatus<List<VipPriceBean>>
        goPay = false
        // A transport error posts error with false and shows its message; a reply with a non-zero
        // code or no data posts error with the server msg; only a good reply reaches
        // getPurchaseGoods.
        addDisposable(repository.getPriceProductList().subscribeBy(onError = {
            it.printStackTrace()
            lvVipPrice.value = AsyncStatus.error(it, false) as AsyncStatus<List<VipPriceBean>>
            ToastUtil.getInstance().toast(it.message)
        }, onNext = {
            if (it.code != 0 || it.data.isNullOrEmpty()) {
                lvVipPrice.value = AsyncStatus.error(message = it.msg) as AsyncStatus<List<VipPriceBean>>
                ToastUtil.getInstance().toast(it.msg)
                return@subscribeBy
            }
            payManagerService.getPurchaseGoods(it.data)
        }))
    }

    /**
     * 支付
     */
    fun payForSubscription(activity: Activity, priceBean: VipPriceBean) {
        // Stays loading through the store flow until VipMemberEvent or onPurchaseFailed replaces
        // it.
        lvPaySuccess.value = AsyncStatus.loading() as AsyncStatus<Long>
        goPay = true
        addDisposable(
            repository.paySubscription(
                priceBean.productId ?: "",
                priceBean.type,
                priceBean.price,
                "USD"
            ).subscribeBy(
                onError = {
                    it.printStackTrace()
                    lvPaySuccess.value = AsyncStatus.error(it) as AsyncStatus<Long>
                },
                onNext = {
                    if (it.code != 0 || it.data.isNullOrEmpty()) {
                        // A reply with a non-zero code or empty data is shown as a toast and ends
                        // the flow.
                        ToastUtil.getInstance().toast(it.msg)
                        lvPaySuccess.value = AsyncStatus.error(message = it.msg) as AsyncStatus<Long>
                        return@subscribeBy
                    }
                    val json = JSONObject(it.data)
                    val orderId = json.getInt("orderId")
                    val payCenterId = json.getString("payCenterId")
                    val serverEntity = PurchaseServerEntity(
                        orderId = orderId.toString(),
                        serverSignature = json.getString("sign"),
                        productId = priceBean.productId
                    )
                    priceBean.reportParams?.transaction_id = payCenterId
                    payManagerService.startPurchase(
                        activity,
                        PurchaseEntity(
                            priceBean.type,
                            payCenterId,
                            serverEntity
                        )
                    )
                })
        )
    }

    /**
     * Callbacks from the pay manager service, registered in init.
     */
    inner class PayServiceListener : IPayServiceListener {
        /**
         * An empty store list is turned into an error, so the view never gets a success with
         * nothing in it.
         */
        override fun onSkuDetailListResp(priceList: List<VipPriceBean>) {
            if (priceList.isEmpty()) {
                lvVipPrice.value = AsyncStatus.error(message = "price list is empty") as AsyncStatus<List<VipPriceBean>>
            } else {
                lvVipPrice.value = AsyncStatus.success(priceList)
            }
        }

        /**
         * Token polling restarts with 2 here instead of the 60 used elsewhere.
         */
        override fun onPurchaseSucceed(purchaseEntity: PurchaseEntity) {
            val service =
                LieyouRouter.getService(ILoginTokenCheckService::class.java) as ILoginTokenCheckService
            service.startTokenPolling(2)
        }

        /**
         * Example: after getPriceList the flag is false, so the failure lands on lvVipPrice; after
         * payForSubscription it lands on lvPaySuccess.
         */
        override fun onPurchaseFailed(respCode: Int, msg: String) {
            ToastUtil.getInstance().toast(msg)
            if (!goPay) {
                lvVipPrice.value = AsyncStatus.error(message = msg) as AsyncStatus<List<VipPriceBean>>
            } else {
                lvPaySuccess.value = AsyncStatus.error(message = msg) as AsyncStatus<Long>
            }
        }
    }

    inner class TimeCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_TIME_OUT) {
                lvTimeOut.value = true
            }
            // Returning false lets the Handler run its own handleMessage after this one.
            return false
        }
    }
}
