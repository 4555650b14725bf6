package com.callevex.vedioc.vc.ui.mediaexport

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.ui.mediaeditor.EditorTestMedia
import com.callevex.vedioc.vc.ui.mediaexport.fragment.ExportSuccessFragment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppraiseFragmentTest {

    private fun showPopup(): Pair<FragmentActivity, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ExportSuccessFragment()
        // commitNow attaches the fragment synchronously, so requireView works right afterwards;
        // the looper idle then runs whatever the fragment posted while it was being created.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to host.requireView().findViewById(R.id.fl_app_shop_pop)
    }

    @Test
    fun rateUsOpensTheStoreListingAndClosesThePopup() {
        val (activity, pop) = showPopup()
        // Showing the popup must already have set this MMKV flag to true.
        assertTrue(MMKV.defaultMMKV()!!.getBoolean("unVipGooglePlayAppraise", false))
        pop.findViewById<View>(R.id.tvGoShop).performClick()
        val started = shadowOf(activity).nextStartedActivity
        // The listing URI is built from the running package name, and the intent is pinned to the
        // Play Store package.
        assertEquals("market://details?id=" + activity.packageName, started.dataString)
        assertEquals("com.android.vending", started.`package`)
        assertEquals(View.GONE, pop.visibility)
    }

    @Test
    fun withoutTheStoreAppTheListingOpensInTheBrowser() {
        val (activity, pop) = showPopup()
        // With checkActivities(true), starting an intent that nothing resolves throws. The market
        // intent has no registered handler here, so the code must fall back to the https URL
        // registered below.
        shadowOf(activity.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            // A browser activity registered as the only handler of the https listing URL.
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        pop.findViewById<View>(R.id.tvGoShop).performClick()
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(View.GONE, pop.visibility)
    }

    @Test
    fun exportInTheEditorShowsTheSuccessScreenWhoseRateUsOpensTheListing() {
        val editor = EditorTestMedia.openEditor()
        // The popup is then looked up in the editor's own view tree, so export must show the
        // success screen inside the editor itself.
        editor.findViewById<View>(R.id.tv_menu_export).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pop = editor.findViewById<View>(R.id.fl_app_shop_pop)
        pop.findViewById<View>(R.id.tvGoShop).performClick()
        assertEquals("market://details?id=" + editor.packageName, shadowOf(editor).nextStartedActivity.dataString)
        assertEquals(View.GONE, pop.visibility)
    }
}
