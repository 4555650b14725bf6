/*
 * Checks the rewarded-ad and native-ad wrappers against MobileAds, whose setLoadsFail and
 * setRewardEarned switches decide whether loads fail and whether a shown ad earns its reward.
 * These switches are set on MobileAds itself, so reset puts them back to loading and earning after
 * every test.
 */
package com.callevex.vedioc.vc.mobileads

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.callevex.vedioc.common.recyclerview.MultiItemTypeAdapter
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.mobileads.interfaces.CRewardedAdListener
import com.callevex.vedioc.vc.ui.template.delegate.AdItemView
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.MobileAds
import com.huawei.hms.videoeditor.template.HVETemplateInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A plain FragmentActivity is enough to host both the rewarded ad and the ad row.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun reset() {
        MobileAds.setLoadsFail(false)
        MobileAds.setRewardEarned(true)
    }

    @Test
    fun rewardedAdReportsTheRewardAndReloads() {
        val ad = AdsManager().createRewardedAd(activity, "rewarded")
        val heard = mutableListOf<String>()
        ad.setCRewardedAdListener(object : CRewardedAdListener {
            override fun onUserEarnedReward() { heard += "earned" }
            override fun onEarnedFail() { heard += "not earned" }
        })
        // Not loaded yet: it loads, then shows.
        ad.showRewarded()
        idle()
        assertEquals(listOf("earned"), heard)
        assertTrue(ad.isLoadSuccess())

        // With the reward switched off, the next show reports "not earned". The ad is loaded again
        // afterwards, so it still reports load success.
        MobileAds.setRewardEarned(false)
        ad.showRewarded()
        idle()
        assertEquals(listOf("earned", "not earned"), heard)
        assertTrue(ad.isLoadSuccess())

        MobileAds.setLoadsFail(true)
        ad.showRewarded()
        idle()
        // Once loads fail, the reload after the show fails too.
        assertTrue(ad.isLoadFail())
    }

    @Test
    fun nativeAdRowShowsTheAdOrHidesOnFailure() {
        // Two template rows for the adapter. Only the second is bound after loads are switched to
        // fail.
        val slots = listOf(HVETemplateInfo(""), HVETemplateInfo(null))
        val adapter = MultiItemTypeAdapter(activity, slots).addItemViewDelegate(AdItemView(activity))
        val parent = FrameLayout(activity)
        fun bind(position: Int): TemplateView {
            // Uses the adapter's own view type for the row so that AdItemView creates and binds
            // it. Idling lets the ad load's callback run.
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            idle()
            return holder.getView(R.id.my_ad_template)
        }
        val shown = bind(0)
        assertEquals(View.VISIBLE, shown.visibility)
        assertNotNull(shown.nativeAd)

        MobileAds.setLoadsFail(true)
        // A failed load hides the ad template.
        assertEquals(View.GONE, bind(1).visibility)
    }
}
