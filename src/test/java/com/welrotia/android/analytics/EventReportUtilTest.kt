/*
 * Checks under Robolectric that the app service's report and EventReportUtil's report and
 * reportScreen reach FirebaseAnalytics in call order, with their parameters converted as the
 * assertions expect.
 */
package com.welrotia.android.analytics

import android.os.Bundle
import com.callevex.vedioc.main.R
import com.callevex.videoc.router.app.IAppService
import com.google.firebase.analytics.FirebaseAnalytics
import com.midezo.lieyou.lego.router.LieyouRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventReportUtilTest {

    @Test
    fun reportsReachFirebaseWithTheParamsTheCodeBuilds() {
        // Counts the events logged earlier, so that drop below keeps only this test's events.
        val before = FirebaseAnalytics.getLoggedEvents().size
        val app = LieyouRouter.getService(IAppService::class.java)
        app.report("login", hashMapOf("login_type" to "google"))
        val item = Bundle().apply { putString("item_id", "vip_month") }
        // The event name here is a string resource, which the assertions expect to arrive as
        // "purchase".
        app.report(R.string.report_purchase, hashMapOf<String, Any>(
            "value" to 9.99f, "currency" to "USD", "is_subscription" to true, "items" to arrayListOf(item)))
        EventReportUtil.getInstance()!!.report("app_launcher", "app_launcher")
        EventReportUtil.getInstance()!!.reportScreen("Home")

        val events = FirebaseAnalytics.getLoggedEvents().drop(before)
        assertEquals(listOf("login", "purchase", "app_launcher", "screen_view"), events.map { it.first })
        val login = events[0].second
        assertEquals("google", login.getString("login_type"))
        // The test never passed a device_id, so the report path adds it.
        assertTrue(login.containsKey("device_id"))
        val purchase = events[1].second
        // 9.99f widened to a double is about 9.98999977, which is inside the 1e-5 tolerance.
        assertEquals(9.99, purchase.getDouble("value"), 1e-5)
        // The Boolean arrives as a string, and the list of Bundles arrives as a Parcelable array.
        assertEquals("true", purchase.getString("is_subscription"))
        assertEquals("vip_month", (purchase.getParcelableArray("items")!![0] as Bundle).getString("item_id"))
        assertEquals("app_launcher", events[2].second.getString("app_launcher"))
        assertEquals("Home", events[3].second.getString("screen_name"))
    }
}
