/*
 * Checks how the watermark panel removes the watermark for non-VIP and VIP users. removeAndConfirm
 * opens the panel from the editor menu, taps the cancel-watermark row, checks that the preview
 * watermark hides at once, then confirms. For a non-VIP user, confirm raises a
 * CommonConfirmFragmentDialog whose right button starts the purchase screen, and going back
 * restores the watermark. A VIP user loses the watermark with no prompt. The login bean set on the
 * router service is shared process-wide, so logOut clears it after every test.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.ui.mediaeditor.EditorTestMedia
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.LoginBean
import com.midezo.lieyou.lego.router.LieyouRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WaterMarkFragmentTest {

    /** The confirm buttons ignore a tap within 1 s of the last one, in any test. */
    @org.junit.Before
    fun forgetEarlierTaps() {
        com.welretra.tools.helper.ClickHelper.lastClickTime = 0
    }

    /**
     * idleFor also runs tasks posted with a delay of up to 2 s of virtual time, which a plain
     * idle() would leave queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun removeAndConfirm(activity: VideoClipsActivity): View {
        activity.findViewById<View>(R.id.tv_menu_water_mark).performClick()
        idle()
        val panel = activity.supportFragmentManager.findFragmentById(R.id.fl_panel_container)!!.requireView()
        panel.findViewById<View>(R.id.rl_cancel_water_mark).performClick()
        // The preview hides as soon as the row is tapped, before confirm; each test then checks
        // whether it comes back.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_water_mark_preview).visibility)
        panel.findViewById<View>(R.id.iv_certain).performClick()
        idle()
        return panel
    }

    @After
    fun logOut() {
        LieyouRouter.getService(ILoginInfoManagerService::class.java).loginBean = null
    }

    @Test
    fun removingAsNonVipShowsTheVipPromptAndBackRestoresTheWatermark() {
        val activity = EditorTestMedia.openEditor()
        removeAndConfirm(activity)
        val prompt = activity.supportFragmentManager.findFragmentByTag("CommonConfirmFragmentDialog") as DialogFragment
        assertEquals(activity.getString(R.string.report_remove_watermark),
            prompt.requireDialog().findViewById<TextView>(com.midezo.lieyou.component.dialog.R.id.tv_title).text.toString())
        // The right-hand button of the prompt leads to the purchase screen, which is matched by
        // its class name.
        prompt.requireDialog().findViewById<View>(com.midezo.lieyou.component.dialog.R.id.fl_right_btn).performClick()
        idle()
        assertEquals("com.callevex.vedioc.user.pay.ResumePurchaseActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)

        // Backing out without buying closes the panel and brings the watermark preview back.
        activity.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fl_panel_container))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_water_mark_preview).visibility)
    }

    @Test
    fun aVipUserRemovesIt() {
        // A login bean with expireTime -1 is what this test treats as a VIP user; logOut removes
        // it afterwards.
        LieyouRouter.getService(ILoginInfoManagerService::class.java).loginBean = LoginBean(expireTime = -1)
        val activity = EditorTestMedia.openEditor()
        removeAndConfirm(activity)
        // For a VIP user no confirm dialog is added at all, and the panel closes directly.
        assertNull(activity.supportFragmentManager.findFragmentByTag("CommonConfirmFragmentDialog"))
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fl_panel_container))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_water_mark_preview).visibility)
    }
}
