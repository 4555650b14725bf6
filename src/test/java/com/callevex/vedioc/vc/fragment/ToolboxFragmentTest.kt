/*
 * Tests the home screen's tool grid, its VIP countdown and its banner under Robolectric. Which
 * tools appear depends on the "show_tool_box" JSON string in the app cache of IAppService. The
 * first test fills that string by starting MainAppActivity against a StandInServer with edited
 * switch_info, and the second removes or cuts the string to get all six tools. Cards are read by
 * binding every adapter position into a new view holder, so rows off screen are checked as well.
 * Promo tests store a start time under "24CountDown" in MMKV and pause and resume the home screen
 * so it reads that time again.
 */
package com.callevex.vedioc.vc.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.main.HomeActivity
import com.callevex.vedioc.vc.mobileads.gads.GBannerAdView
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity
import com.callevex.vedioc.vc.ui.mediaeditor.ai.CameraActivity
import com.callevex.vedioc.vc.ui.mediaeditor.ai.timelapse.AITimeLapseViewModel
import com.callevex.vedioc.vc.ui.mediapick.activity.MediaPickActivity
import com.callevex.videoc.router.app.IAppService
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.LoginBean
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.midezo.lieyou.lego.router.LieyouRouter
import com.tencent.mmkv.MMKV
import com.welrotia.android.activity.MainAppActivity
import com.welrotia.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ToolboxFragmentTest {
    /**
     * Fetched from the router on each use, so every read goes to the service's current cache.
     */
    private val cache get() = LieyouRouter.getService(IAppService::class.java).getCache()

    /**
     * Runs what is queued on the main looper, including answers posted from other threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idled after setup so work posted while the screen was created has run before any assertion.
     */
    private fun home(): ActivityController<HomeActivity> =
        Robolectric.buildActivity(HomeActivity::class.java).setup().also { idle() }

    /** The grid's tool cards, bound as the list binds them. */
    private fun tools(home: HomeActivity): List<View> {
        val list = home.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    private fun View.title() = findViewById<TextView>(R.id.tvAITitle).text.toString()

    @Test
    fun serverSwitchesPickTheToolsAndATapOpensThePicker() {
        val server = StandInServer().start()
        try {
            val switches = server.store.settings.getAsJsonObject("switch_info")
            // With show_tool_smile at 0 and show_tool_beauty at 2, the grid shows the four tools
            // asserted below.
            switches.addProperty("show_tool_smile", 0)
            switches.addProperty("show_tool_beauty", 2)
            // The start asks the server for the switches.
            Robolectric.buildActivity(MainAppActivity::class.java).setup()
            val deadline = System.currentTimeMillis() + 10_000
            // Polls up to 10 s until the switches are cached, idling so the answer posted to the
            // main thread lands. The finally block stops the server even if this throws.
            while (cache.get("show_tool_box", "").isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                idle()
            }
        } finally {
            server.stop()
        }
        // Built after the server has stopped, so the grid depends only on the cached switches.
        val home = home().get()
        val tools = tools(home)
        assertEquals(
            listOf(R.string.motion_photo, R.string.cut_second_menu_time_lapse,
                R.string.cut_second_menu_video_selection, R.string.cut_second_menu_segmentation).map(home::getString),
            tools.map { it.title() })

        // Each pair is the picker's EXTRA_TYPE and the request code, in card order. The video
        // selection card alone passes type 0.
        tools.zip(listOf(1 to 4097, 1 to 4100, 0 to 4101, 1 to 4102)).forEach { (tool, expected) ->
            tool.performClick()
            val started = shadowOf(home).nextStartedActivityForResult
            assertEquals(MediaPickActivity::class.java.name, started.intent.component!!.className)
            assertEquals(expected, started.intent.getIntExtra(MediaPickActivity.EXTRA_TYPE, -1) to started.requestCode)
        }

        // The picker's answer comes back to the home screen, which hands it to the editor.
        val picked = Uri.parse("content://media/external/video/media/9")
        // Delivers an OK result with one video Uri from the picker. The home screen then starts
        // VideoClipsActivity with that Uri as a one-item list.
        shadowOf(home).receiveResult(
            Intent(home, MediaPickActivity::class.java), Activity.RESULT_OK, Intent().setDataAndType(picked, "video/mp4"))
        val editor = shadowOf(home).nextStartedActivity
        assertEquals(VideoClipsActivity::class.java.name, editor.component!!.className)
        assertEquals(arrayListOf(picked), editor.getParcelableArrayListExtra<Uri>(VideoClipsActivity.EXTRA_MEDIA))
    }

    @Test
    fun allSixToolsWithoutOrWithBadSwitchesBeautyOpensTheCameraAndTimeLapseBlocksTaps() {
        cache.remove("show_tool_box")
        // Without cached switches all six tools are shown.
        assertEquals(6, tools(home().get()).size)

        // A JSON string cut off mid-object gives the same six tools as no string at all.
        cache.set("show_tool_box", "{\"show_tool_smile\":")
        val home = home().get()
        val tools = tools(home)
        assertEquals(6, tools.size)
        assertEquals(home.getString(R.string.beauty), tools[5].title())
        // The sixth card, beauty, opens CameraActivity directly rather than the picker.
        tools[5].performClick()
        assertEquals(CameraActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // The view model is scoped to the home activity, so this is the status the grid sees. With
        // 257 set, a tap on the first card starts nothing.
        ViewModelProvider(home).get(AITimeLapseViewModel::class.java).timeLapseStatus = 257
        tools[0].performClick()
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun vipPromoCountsDownThenShowsTheVipIcon() {
        // A window that started an hour ago has 23 h left.
        MMKV.defaultMMKV()!!.putLong("24CountDown", System.currentTimeMillis() - 3_600_000)
        val controller = home()
        val home = controller.get()
        // Lets real time pass before idling so the countdown text has been set.
        Thread.sleep(300)
        idle()
        val flash = home.findViewById<View>(R.id.llVipFlash)
        val vip = home.findViewById<View>(R.id.ivMainVip)
        assertEquals(View.VISIBLE, flash.visibility)
        assertEquals(View.GONE, vip.visibility)
        val left = home.findViewById<TextView>(R.id.tvMainVip).text.toString()
        // Allows for up to ten seconds spent between storing the start and the first tick.
        assertTrue(left, left == "23:00:00" || left.matches(Regex("22:59:5\\d")))

        flash.performClick()
        // The purchase and settings screens are checked by class name string, because the test
        // names them without importing their classes.
        assertEquals("com.callevex.vedioc.user.pay.ResumePurchaseActivity", shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.ivMainSetting).performClick()
        assertEquals("com.callevex.vedioc.user.activity.UserSettingActivity", shadowOf(home).nextStartedActivity.component!!.className)

        // 24 hours after the first run the VIP icon takes the countdown's place.
        MMKV.defaultMMKV()!!.putLong("24CountDown", System.currentTimeMillis() - 86_401_000)
        // 86,401,000 ms is 24 h plus 1 s, so after resuming the window is over.
        controller.pause().resume()
        idle()
        assertEquals(View.GONE, flash.visibility)
        assertEquals(View.VISIBLE, vip.visibility)
        vip.performClick()
        assertEquals("com.callevex.vedioc.user.pay.ResumePurchaseActivity", shadowOf(home).nextStartedActivity.component!!.className)

        // A window that starts now shows its whole 24 hours first.
        val shown = mutableListOf<String>()
        home.findViewById<TextView>(R.id.tvMainVip).doAfterTextChanged { shown += it.toString() }
        MMKV.defaultMMKV()!!.putLong("24CountDown", System.currentTimeMillis())
        controller.pause().resume()
        Thread.sleep(300)
        idle()
        // Every text must begin with 24: or 23:, so the new window shows from its full length and
        // no stale tick appears.
        assertTrue(shown.toString(), shown.isNotEmpty() && shown.all { it.startsWith("24:") || it.startsWith("23:") })
    }

    @Test
    fun bannerForAUserWhoIsNotVipOnly() {
        val container = home().get().findViewById<FrameLayout>(R.id.flAdContainer)
        assertEquals(View.VISIBLE, container.visibility)
        val banner = container.getChildAt(0) as GBannerAdView
        // For a user who is not VIP the banner loads one ad view into its AdManagerAdView.
        assertEquals(1, (banner.getChildAt(0) as AdManagerAdView).childCount)

        val login = LieyouRouter.getService(ILoginInfoManagerService::class.java)
        // An expireTime of -1 makes the login a lifetime VIP. The finally block clears it so later
        // tests start logged out.
        login.loginBean = LoginBean(expireTime = -1)
        try {
            val vipContainer = home().get().findViewById<FrameLayout>(R.id.flAdContainer)
            // For the VIP user the container is hidden and no banner is added to it.
            assertEquals(View.GONE, vipContainer.visibility)
            assertEquals(0, vipContainer.childCount)
        } finally {
            login.loginBean = null
        }
    }
}
