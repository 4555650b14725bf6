package com.callevex.vedioc.user

import android.app.Application
import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.callevex.vedioc.common.net.BaseUrlConstants
import com.callevex.vedioc.user.UserTestSupport.idleUntil
import com.callevex.vedioc.user.UserTestSupport.logIn
import com.callevex.vedioc.user.UserTestSupport.login
import com.callevex.vedioc.user.activity.UserSettingActivity
import com.callevex.vedioc.user.fragment.UserSettingFragment
import com.callevex.vedioc.user.pay.ResumePurchaseActivity
import com.callevex.vedioc.user.view.CircularPoint
import com.callevex.vedioc.user.view.ZoneItemLayout
import com.callevex.videoc.login.activity.LoginActivity
import com.callevex.videoc.router.service.IUserSettingService
import com.midezo.lieyou.component.dialog.CommonActivityConfirmDialog
import com.midezo.lieyou.lego.router.LieyouRouter
import com.welrotia.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserSettingTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer().start()
        // Each test starts logged out, whatever an earlier test left behind.
        UserTestSupport.logOutLocally()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Opens settings as the home screen does: IUserSettingService.startSetting. */
    private fun openSettings(): UserSettingFragment {
        LieyouRouter.getService(IUserSettingService::class.java).startSetting(app)
        // startSetting only asks for the activity, and Robolectric records the intent without
        // launching it, so the test builds the activity from that intent.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(UserSettingActivity::class.java, intent).setup().get()
        // Polls until the fragment in fl_container has a view, since it may not have one right
        // after setup.
        idleUntil("settings fragment") { activity.supportFragmentManager.findFragmentById(R.id.fl_container)?.view != null }
        return activity.supportFragmentManager.findFragmentById(R.id.fl_container) as UserSettingFragment
    }

    /** The confirm dialog (an activity) the last click asked for; its right button is pressed. */
    private fun confirm(from: android.app.Activity) {
        // The dialog is an activity, so it is built from the intent the last click started, and
        // pressing its right button confirms.
        val intent = shadowOf(from).nextStartedActivity
        val dialog = Robolectric.buildActivity(CommonActivityConfirmDialog::class.java, intent).setup().get()
        dialog.findViewById<View>(R.id.fl_right_btn).performClick()
    }

    /**
     * Reads the top-left pixel of the VIP card's background bitmap, so the card's color can be
     * compared across states. A background that is not a bitmap fails the cast.
     */
    private fun cardColor(f: UserSettingFragment) = (f.binding.viewVipJoin.background as BitmapDrawable).bitmap.getPixel(0, 0)

    @Test
    fun profileAndVipStateFollowLoginAndEvents() {
        val f = openSettings()
        assertEquals("Log in", f.binding.tvNickName.text.toString())
        assertEquals(View.GONE, f.binding.tvLogOut.visibility)
        // When logged out, the name row shows the login prompt, log out is hidden and the card has
        // its logged-out color.
        assertEquals(0xFF5A5A66.toInt(), cardColor(f))

        val user = logIn(server, "ann@example.com")   // RefreshUserInfoEvent
        // The name and avatar update after the refresh event, not at once, so both are polled.
        idleUntil("profile") { f.binding.tvNickName.text.toString() == "ann" }
        idleUntil("avatar") { f.binding.ivAvatar.drawable != null }
        assertEquals(View.VISIBLE, f.binding.tvLogOut.visibility)
        assertEquals(View.VISIBLE, f.binding.tvJoinMembership.visibility)

        // A far-future expiry plus a token check makes the fragment show a membership end date,
        // hide the join text and recolor the card.
        user.expireTime = 4102444800L   // 2100-01-01 UTC; the token check posts VipMemberEvent
        login.checkToken()
        idleUntil("vip card") { f.binding.tvMembershipDate.text.startsWith("Membership expires on") }
        // Only the year at the end is checked, so the day and month order is left to the date
        // format.
        assertTrue(f.binding.tvMembershipDate.text.endsWith("/2100."))
        assertEquals(View.GONE, f.binding.tvJoinMembership.visibility)
        assertEquals(0xFFE8B84A.toInt(), cardColor(f))

        // An expiry of -1 is shown as lifetime membership.
        user.expireTime = -1
        login.checkToken()
        idleUntil("lifetime") { f.binding.tvMembershipDate.text.toString() == "Lifetime membership" }
    }

    @Test
    fun helpRowsOpenTheirPages() {
        val f = openSettings()
        val rows = mapOf(f.binding.zoneFaq to BaseUrlConstants.H5_SETTING_FAQ,
            f.binding.zoneTermsService to BaseUrlConstants.H5_SETTING_SERVICE,
            f.binding.zonePrivacyPolicy to BaseUrlConstants.H5_SETTING_PRIVACY)
        for ((row, url) in rows) {
            row.performClick()
            // Reading nextStartedActivity consumes it, so each row's click is checked on its own.
            val started = shadowOf(f.requireActivity()).nextStartedActivity
            assertEquals(url, started.getStringExtra("baseUrl"))
            assertTrue(url.startsWith(server.baseUrl()))
        }
    }

    @Test
    fun cacheSizeAndClear() {
        // Files of 3 MB in notes.txt, 1 MB in a.jpg and 1.5 MB in an upper-case .MP4 under the
        // external cache. The shown 2.5M is 1 + 1.5, so notes.txt is not counted, and it survives
        // clearing while a.jpg is deleted.
        val keep = File(app.cacheDir, "notes.txt").apply { writeBytes(ByteArray(3 * 1024 * 1024)) }
        File(app.cacheDir, "a.jpg").writeBytes(ByteArray(1024 * 1024))
        File(app.externalCacheDir, "clips").apply { mkdirs() }.resolve("b.MP4").writeBytes(ByteArray(1536 * 1024))
        val f = openSettings()
        idleUntil("cache size") { f.binding.zoneClearCache.getRightText_2().toString() == "2.5M" }

        f.binding.zoneClearCache.performClick()
        confirm(f.requireActivity())
        // After the confirm, the size reads 0.0M and a toast reports the clear.
        idleUntil("cleared") { f.binding.zoneClearCache.getRightText_2().toString() == "0.0M" }
        assertEquals("Cache cleared", UserTestSupport.lastToast())
        assertFalse(File(app.cacheDir, "a.jpg").exists())
        assertTrue(keep.exists())

        // Nothing left to clear: no dialog.
        f.binding.zoneClearCache.performClick()
        // With the size at zero, the click starts no confirm activity.
        assertNull(shadowOf(f.requireActivity()).nextStartedActivity)
    }

    @Test
    fun logInAndJoinVipRowsOpenTheirScreens() {
        val f = openSettings()
        f.binding.viewAreaLogin.performClick()
        // The login row starts LoginActivity from the application, so it is read from the app's
        // shadow. The join card starts the purchase screen for a result from the fragment's
        // activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        f.binding.viewVipJoin.performClick()
        val purchase = shadowOf(f.requireActivity()).nextStartedActivityForResult
        assertEquals(ResumePurchaseActivity::class.java.name, purchase.intent.component!!.className)
    }

    @Test
    fun logOut() {
        logIn(server, "bob@example.com")
        val f = openSettings()
        f.binding.tvLogOut.performClick()
        confirm(f.requireActivity())
        // The loading dialog is captured right after the confirm, while logout is running, so its
        // closing can be checked later.
        val loading: Dialog = ShadowDialog.getLatestDialog()
        idleUntil("logged out") { f.binding.tvNickName.text.toString() == "Log in" }
        // Once logout finishes, isLogin is false and the loading dialog is closed.
        assertFalse(login.isLogin)
        assertFalse(loading.isShowing)
        assertEquals(View.GONE, f.binding.tvLogOut.visibility)
    }

    @Test
    fun failedLogOutClosesLoadingAndStaysLoggedIn() {
        logIn(server, "cat@example.com")
        val f = openSettings()
        // Stopping the server before the confirm makes the logout request fail.
        server.stop()
        f.binding.tvLogOut.performClick()
        confirm(f.requireActivity())
        val loading: Dialog = ShadowDialog.getLatestDialog()
        // Waits only for the loading dialog to close. The user must then still be logged in, with
        // the name and the log out row unchanged.
        idleUntil("loading closed") { !loading.isShowing }
        assertTrue(login.isLogin)
        assertEquals("cat", f.binding.tvNickName.text.toString())
        assertEquals(View.VISIBLE, f.binding.tvLogOut.visibility)
    }

    @Test
    fun zoneItemLayoutAttributes() {
        // Every flag is on except the end arrow, and the end text color is red.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.zoneItemStartText, "Notifications")
            .addAttribute(R.attr.zoneItemEndText, "On")
            .addAttribute(R.attr.zoneItemEndTextColor, "#FF0000")
            .addAttribute(R.attr.zoneItemNeedRedPoint, "true")
            .addAttribute(R.attr.zoneItemShowRedPoint, "true")
            .addAttribute(R.attr.zoneItemNeedSwitch, "true")
            .addAttribute(R.attr.zoneItemNeedNewIcon, "true")
            .addAttribute(R.attr.zoneItemNeedEndArrow, "false")
            .build()
        val row = ZoneItemLayout(app, attrs)
        assertEquals("Notifications", row.getLeftTextView().text.toString())
        // With zoneItemNeedEndArrow false, the left text has no end drawable; the plain row below,
        // on defaults, has one.
        assertNull(row.getLeftTextView().compoundDrawablesRelative[2])
        assertEquals("On", row.getRightText_2().toString())
        assertEquals(0xFFFF0000.toInt(), row.getRightTextView()!!.currentTextColor)
        // single() fails unless exactly one CircularPoint child exists.
        val point = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<CircularPoint>().single()
        assertEquals(View.VISIBLE, point.visibility)
        // Hiding the point leaves its color at the default asserted next, which no attribute set.
        row.setShowRedPoint(false)
        assertEquals(View.GONE, point.visibility)
        assertEquals(0xFFFF4433.toInt(), point.mColor)
        row.setChecked(true)
        assertTrue(row.isChecked())
        // zoneItemNeedSwitch adds exactly one SwitchCompat child, and setChecked(true) reads back
        // as true.
        assertEquals(1, (0 until row.childCount).count { row.getChildAt(it) is SwitchCompat })

        // Only zoneItemNeedEndText is set, to false, so there is no right text view, and a new row
        // reads as unchecked.
        val plain = ZoneItemLayout(app, Robolectric.buildAttributeSet().addAttribute(R.attr.zoneItemNeedEndText, "false").build())
        assertNull(plain.getRightTextView())
        assertFalse(plain.isChecked())
        assertTrue(plain.getLeftTextView().compoundDrawablesRelative[2] != null)
        plain.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Measured at an exact 300 px width with unspecified height, the row is 47 dp tall: 47
        // times the density, truncated to an int, so 47 at density 1.0 and 141 at 3.0.
        assertEquals((47 * app.resources.displayMetrics.density).toInt(), plain.measuredHeight)
    }
}
