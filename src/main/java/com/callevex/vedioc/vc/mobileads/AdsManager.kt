/*
 * Creates Google-backed rewarded and banner ads, decides from the login service's VIP flag whether
 * ads appear, and keeps a pool of banner views. addBannerList puts each view into both a FIFO
 * queue and a list. loadBannerListAd hands views out from the queue. clearBannerList destroys
 * everything in the list, so a banner already polled from the queue is still destroyed on clear.
 */
package com.callevex.vedioc.vc.mobileads

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.vc.mobileads.gads.GBannerAdView
import com.callevex.vedioc.vc.mobileads.gads.GRewardedAd
import com.callevex.vedioc.vc.mobileads.gads.IBannerAdView
import com.callevex.vedioc.vc.mobileads.gads.IRewardedAd
import com.callevex.vedioc.vc.mobileads.interfaces.IAdsManager
import com.callevex.videoc.router.login.ILoginInfoManagerService

import java.util.concurrent.LinkedBlockingQueue

class AdsManager : IAdsManager {

    val bannerQueue: LinkedBlockingQueue<IBannerAdView> by lazy {
        LinkedBlockingQueue()
    }
    val recyclerList: MutableList<IBannerAdView> by lazy { mutableListOf() }

    override fun createRewardedAd(
        context: FragmentActivity,
        adId: String
    ): IRewardedAd {
        return GRewardedAd(context, adId)
    }

    override fun createBannerAd(context: Context): IBannerAdView {
        return GBannerAdView(context)
    }

    override fun test(context: Context) {

    }

    override fun initializeAd(context: Context) {

    }

    override fun shouldShowAds(): Boolean {
        // Ads are shown only to users who are not VIP, and the service is looked up again on every
        // call.
        return !LieyouRouter.getService(ILoginInfoManagerService::class.java).isVip()
    }

    override fun addBannerList(view: IBannerAdView) {
        bannerQueue.add(view)
        recyclerList.add(view)
    }

    override fun loadBannerListAd(): IBannerAdView? {
        // Returns null when the queue is empty; each added view is handed out at most once.
        val poll = bannerQueue.poll()
        return poll
    }

    override fun clearBannerList() {
        recyclerList.forEach {
            Log.e("lxx", "回收广告")
            it.destroy()
        }
        bannerQueue.clear()
        recyclerList.clear()
    }

}
