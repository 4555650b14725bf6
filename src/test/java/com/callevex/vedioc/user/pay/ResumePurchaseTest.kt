/*
 * Drives ResumePurchaseActivity under Robolectric against a StandInServer that setUp starts,
 * covering the feature list, price loading and plan choice, the 24-hour offer, the error layout
 * with retry, and each way a payment can end. Each test opens the screen through
 * IUserSettingService.startPurchase, turns the intent that call started into an activity, and
 * waits with idleUntil, because answers come back on the main looper. setUp and tearDown reset
 * state that outlives a test: the login, TestPlayAccount and the "24CountDown" value in the
 * default MMKV. Payment tests log in first, choose whether TestPlayAccount pays, and then read
 * orders and users back from the server's store.
 */
package com.callevex.vedioc.user.pay

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.TestPlayAccount
import com.callevex.vedioc.common.net.BaseUrlConstants
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.UserTestSupport
import com.callevex.vedioc.user.UserTestSupport.idleUntil
import com.callevex.vedioc.user.UserTestSupport.logIn
import com.callevex.vedioc.user.UserTestSupport.login
import com.callevex.vedioc.user.UserTestSupport.logOutLocally
import com.callevex.vedioc.user.pay.adapter.PriceListAdapter
import com.callevex.vedioc.user.pay.adapter.VipListAdapter
import com.callevex.vedioc.user.pay.repo.PurchaseRepository
import com.callevex.videoc.login.activity.LoginActivity
import com.callevex.videoc.router.pay.bean.PurchaseEntity
import com.callevex.videoc.router.pay.bean.PurchaseServerEntity
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.service.IUserSettingService
import com.google.firebase.analytics.FirebaseAnalytics
import com.midezo.lieyou.component.dialog.CommonActivityConfirmDialog
import com.midezo.lieyou.lego.router.LieyouRouter
import com.telvazo.pay.payforgoogle.BillingClientPayService
import com.tencent.mmkv.MMKV
import com.welrotia.server.StandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ResumePurchaseTest {
    /**
     * The test's Application, used as the context for startPurchase and to catch the activity that
     * call starts.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Tests that restart the server assign the new instance here, so tearDown always stops the
     * current one.
     */
    private lateinit var server: StandInServer
    /**
     * Set only by open, which is why tearDown checks isInitialized before it closes the screen.
     */
    private lateinit var screen: ActivityController<ResumePurchaseActivity>
    /**
     * Read through the controller on every use, so after a test reopens the screen this names the
     * new activity.
     */
    private val a get() = screen.get()
    /**
     * Looked up again on each use so it follows a reopened screen. Its data stays empty until the
     * price request has answered.
     */
    private val prices get() = a.findViewById<RecyclerView>(R.id.rv_price_list).adapter as PriceListAdapter

    @Before
    fun setUp() {
        // start returns the server it starts, so a fresh server is in place before the screen
        // makes any request.
        server = StandInServer().start()
        // Clears any login and token polling left over from an earlier test before the screen
        // reads the login state.
        logOutLocally()
        TestPlayAccount.reset()
        // With 0 stored, the first price load starts a new offer window and stores a positive
        // start time, which the price test checks.
        MMKV.defaultMMKV()?.putLong("24CountDown", 0L)
    }

    @After
    fun tearDown() {
        // Ends the activity's lifecycle before the server stops, and only if this test opened a
        // screen.
        if (this::screen.isInitialized) screen.pause().stop().destroy()
        logOutLocally()
        server.stop()
    }

    /** Opens the purchase screen as the home screen's VIP button does; waits for the prices unless told not to. */
    private fun open(report: String = "", waitPrices: Boolean = true) {
        // The report text travels in the started intent; "home" comes back as the display_times
        // value of the vip_view event.
        LieyouRouter.getService(IUserSettingService::class.java).startPurchase(app, report)
        // Robolectric only records the started intent. Building from that same intent gives the
        // screen the extras startPurchase put on it.
        screen = Robolectric.buildActivity(ResumePurchaseActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Tests that expect no prices (server down, or a lifetime member with the price list
        // hidden) pass false, because otherwise this would time out after 15 s.
        if (waitPrices) idleUntil("prices") { prices.data.isNotEmpty() }
    }

    private fun view(id: Int): View = a.findViewById(id)
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun loadResult() = text(R.id.tvStatue)

    private fun selectPlan(productId: String) {
        val rv = a.findViewById<RecyclerView>(R.id.rv_price_list)
        // The list has no size under Robolectric until it is measured: 1080 px wide and at most
        // 4000 px high, so a view holder exists for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        // If the product id is absent, indexOfFirst gives -1, no holder is found, and the !! fails
        // the test.
        rv.findViewHolderForAdapterPosition(prices.data.indexOfFirst { it.productId == productId })!!.itemView.performClick()
    }

    /**
     * The server's order table, created empty by the lambda if it is missing. Each order the app
     * places adds one entry.
     */
    private fun orders() = server.store.table<Map<*, *>>("pay.orders") { HashMap<Any, Any>() }

    @Test
    fun openShowsFeaturesLoginHeaderAndReportsTheView() {
        open(report = "home")
        // Four feature rows are shown to a user who is not a lifetime member, while the lifetime
        // list stays hidden.
        assertEquals(4, (a.findViewById<RecyclerView>(R.id.rv_un_vip).adapter as VipListAdapter).data.size)
        assertEquals(View.GONE, view(R.id.rv_forever_vip_list).visibility)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.first == "vip_view" && it.second.getString("display_times") == "home" })
        assertEquals(View.VISIBLE, view(R.id.tv_not_login).visibility)
        view(R.id.tv_not_login).performClick()
        // The logged-out header starts LoginActivity for a result under the screen's own
        // REQUEST_CODE.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        assertEquals(ResumePurchaseActivity.REQUEST_CODE, started.requestCode)

        // A lifetime member sees the feature grid only.
        logIn(server, "life@example.com").expireTime = -1
        // The line above sets -1 on the server's user. checkToken fetches the user again, so the
        // app's login then reports an expiry of -1.
        login.checkToken()
        idleUntil("lifetime") { login.getExpiredTime() == -1L }
        screen.pause().stop().destroy()
        // Reopened so the layout is built from the lifetime login. Prices are not awaited because
        // their list stays hidden.
        open(waitPrices = false)
        assertEquals(View.VISIBLE, view(R.id.rv_forever_vip_list).visibility)
        assertEquals(View.GONE, view(R.id.rv_price_list).visibility)
        assertEquals(View.GONE, view(R.id.ll_pay_subscribe).visibility)
        assertEquals("life", text(R.id.tv_login_name))
        assertEquals("Your pro plan never expires", text(R.id.tv_out_date))
    }

    @Test
    fun pricesFromServerAndPlaySelectTheYearPlanAndPlansSwitch() {
        open()
        // The plan order comes from the server, and the formatted price and currency on each row
        // come from Play.
        assertEquals(listOf("vc_vip_month", "vc_vip_quarter", "vc_vip_year", "vc_vip_lifetime"), prices.data.map { it.productId })
        assertEquals("$29.99", prices.data[2].priceFormat)
        assertEquals("USD", prices.data[2].reportParams!!.currency)
        // Exactly one row starts selected, the year plan. With it the main button reads "Free
        // trial" and the billing line is hidden.
        assertEquals(listOf("vc_vip_year"), prices.data.filter { it.isSelected }.map { it.productId })
        assertEquals("Free trial", text(R.id.tv_main_subscribe))
        assertEquals(View.GONE, view(R.id.tv_subscribe).visibility)
        assertEquals(View.VISIBLE, view(R.id.ll_pay_subscribe).visibility)

        selectPlan("vc_vip_quarter")
        // Choosing another plan moves the single selection there, and the billing line now
        // describes that plan.
        assertEquals(listOf("vc_vip_quarter"), prices.data.filter { it.isSelected }.map { it.productId })
        assertEquals("Subscribe", text(R.id.tv_main_subscribe))
        assertEquals("Automatically charge billed quarterly", text(R.id.tv_subscribe))

        // 24-hour offer: started on the first price load, ticking in tvMainVip.
        assertEquals(View.VISIBLE, view(R.id.llFreeTrial).visibility)
        // Because the window started at the first price load, the first ticks read 23:59:xx.
        idleUntil("countdown tick") { text(R.id.tvMainVip).startsWith("23:59:") }
        assertTrue(MMKV.defaultMMKV()!!.getLong("24CountDown", 0L) > 0)
        // A window that starts now shows its whole 24 hours first.
        val shown = mutableListOf<String>()
        // Records every text that tvMainVip shows from here on.
        a.findViewById<TextView>(R.id.tvMainVip).doAfterTextChanged { shown += it.toString() }
        MMKV.defaultMMKV()!!.putLong("24CountDown", System.currentTimeMillis())
        // Pausing and resuming makes the screen read the newly stored start time.
        screen.pause().resume()
        idleUntil("new window") { shown.size >= 2 }
        // Every text must begin with 24: or 23:, so no tick left over from the old window may show
        // after the reset.
        assertTrue(shown.toString(), shown.all { it.startsWith("24:") || it.startsWith("23:") })
    }

    @Test
    fun pricesServerDownShowsErrorLayoutAndRetryLoads() {
        // Stopped before the screen opens, so the first price request fails.
        server.stop()
        open(waitPrices = false)
        idleUntil("error layout") { view(R.id.rlErrorLayout).visibility == View.VISIBLE }
        // The status text must have moved off the in-progress text once the error layout is shown.
        assertTrue(loadResult() != "Processing…")
        // A new server is started before the retry so that the second price request gets an
        // answer.
        server = StandInServer().start()
        view(R.id.tvRetryBtn).performClick()
        idleUntil("prices") { prices.data.isNotEmpty() }
        assertEquals(View.GONE, view(R.id.rlErrorLayout).visibility)
        assertEquals(View.VISIBLE, view(R.id.rv_price_list).visibility)
    }

    @Test
    fun passedOfferHelpAndClose() {
        // The window started 25 h ago, one hour past its 24, so the offer row stays hidden.
        MMKV.defaultMMKV()!!.putLong("24CountDown", System.currentTimeMillis() - 25 * 3600_000L)
        open()
        assertEquals(View.GONE, view(R.id.llFreeTrial).visibility)
        view(R.id.iv_purchase_help).performClick()
        // The help button opens a web page whose address is passed under the "baseUrl" extra.
        assertEquals(BaseUrlConstants.H5_SETTING_FAQ, shadowOf(a).nextStartedActivity.getStringExtra("baseUrl"))
        view(R.id.iv_purchase_close).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun payLoggedOutAsksToLogIn() {
        open()
        view(R.id.ll_pay_subscribe).performClick()
        // Without a login, paying opens a confirm dialog as an activity. Its right button leads to
        // LoginActivity.
        val dialog = Robolectric.buildActivity(CommonActivityConfirmDialog::class.java, shadowOf(a).nextStartedActivity).setup().get()
        dialog.findViewById<View>(R.id.fl_right_btn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // No order reaches the server while the user is logged out.
        assertTrue(orders().isEmpty())
    }

    @Test
    fun unpaidAnswerShowsFailureAndStaysUsable() {
        logIn(server, "dan@example.com")
        open()
        view(R.id.ll_pay_subscribe).performClick()
        // TestPlayAccount is not set to paid here, so Play answers without a payment after the
        // server has created the order.
        idleUntil("failure") { loadResult() == "Purchase \n failed" }
        assertEquals("Payment cancelled", UserTestSupport.lastToast())
        assertEquals(1, orders().size)
        // After the failure the pay button stays visible and the error layout stays hidden, so the
        // user can try again.
        assertEquals(View.VISIBLE, view(R.id.ll_pay_subscribe).visibility)
        assertEquals(View.GONE, view(R.id.rlErrorLayout).visibility)
        assertFalse(login.isVip)
    }

    @Test
    fun paidPurchaseIsVerifiedAndMakesTheUserVip() {
        val user = logIn(server, "eve@example.com")
        open()
        // Set before the click so that this purchase comes back from Play as paid.
        TestPlayAccount.setPaid(true)
        selectPlan("vc_vip_month")
        view(R.id.ll_pay_subscribe).performClick()
        // The user becomes VIP only after the server has verified the purchase and the login has
        // been refreshed.
        idleUntil("payment success") { login.isVip }
        assertEquals("Payment  \n successfully", loadResult())
        // expireTime is in seconds, so the month plan must push it more than 27 × 86400 =
        // 2,332,800 s past now.
        assertTrue(user.expireTime > System.currentTimeMillis() / 1000 + 27 * 86400)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.first == "purchase" && it.second.getString("transaction_id")!!.startsWith("PC") })
        assertTrue(text(R.id.tv_out_date).startsWith("Your pro plan will expire on"))
    }

    @Test
    fun verifyRefusedShowsFailure() {
        logIn(server, "fay@example.com")
        open()
        TestPlayAccount.setPaid(true)
        view(R.id.ll_pay_subscribe).performClick()
        // The main looper is paused: the order's answer waits while the server forgets the order.
        val end = System.currentTimeMillis() + 10_000
        // Sleeps on the test thread until the order appears in the store (up to 10 s) without
        // idling the looper, so the app has not yet handled the order's answer.
        while (orders().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        server.stop()
        // The new server starts with an empty store, so the check of the order made before fails
        // with "No such order".
        server = StandInServer().start()
        idleUntil("refused") { loadResult() == "Purchase \n failed" }
        assertEquals("No such order", UserTestSupport.lastToast())
        assertFalse(login.isVip)
    }

    /** An order made through the app's repository; its JSON data (orderId, payCenterId, sign). */
    private fun order(bean: VipPriceBean): JSONObject {
        var data: String? = null
        // The callback only runs once the main looper is idled, which is why idleUntil waits for
        // data to be set.
        PurchaseRepository().paySubscription(bean.productId!!, bean.type, bean.price, "USD").subscribe { data = it.data }
        idleUntil("order") { data != null }
        return JSONObject(data!!)
    }

    @Test
    fun unfinishedOrderIsRecoveredOnConnect() {
        val user = logIn(server, "gus@example.com")
        // A lifetime product (type 2, month -1, price 5999) is ordered on the server before Play
        // holds the purchase.
        val order = order(VipPriceBean(productId = "vc_vip_lifetime", price = 5999, type = 2, month = -1))
        // Buying makes the token owned in Play without it being used up, as it stays after an app
        // exits mid-purchase.
        val token = TestPlayAccount.buy("vc_vip_lifetime")
        // Cached as the app caches it when it launches the billing flow.
        val cache = { sign: String -> BillingClientPayService().savePayInfo(PurchaseEntity(2, order.getString("payCenterId"),
            PurchaseServerEntity(serverSignature = sign, productId = "vc_vip_lifetime"))) }

        // The cached signature is wrong, so the recovery on opening is refused: the purchase stays
        // owned and the user keeps expireTime 0.
        cache("forged")
        open()
        // A refused check changes nothing that could be waited for: give it a second.
        val until = System.currentTimeMillis() + 1000
        idleUntil("refused check") { System.currentTimeMillis() > until }
        assertTrue(TestPlayAccount.owned("inapp").any { it.purchaseToken == token })
        assertEquals(0L, user.expireTime)
        // Closed so that the next open runs the recovery again with the new cache.
        screen.pause().stop().destroy()

        // With the order's real sign the recovery is accepted: the purchase is used up and the
        // user becomes lifetime (-1).
        cache(order.getString("sign"))
        open()
        idleUntil("recovered") { TestPlayAccount.owned("inapp").none { it.purchaseToken == token } }
        assertEquals(-1L, user.expireTime)
    }
}
