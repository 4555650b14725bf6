/*
 * Contract for an ad backend: SDK setup, creation of banner and rewarded ads, a shared banner
 * list, and a switch for whether ads should be shown at all.
 */
package com.callevex.vedioc.vc.mobileads.interfaces

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.callevex.vedioc.vc.mobileads.gads.IBannerAdView
import com.callevex.vedioc.vc.mobileads.gads.IRewardedAd

interface IAdsManager {

    fun test(context: Context)

    /**
     * initializeAd
     */
    fun initializeAd(context: Context)

    /**
     * Banner Ad
     */
    fun createBannerAd(context: Context): IBannerAdView

    fun clearBannerList()

    fun addBannerList(view: IBannerAdView)

    /**
     * Returns null when there is no banner to give.
     */
    fun loadBannerListAd():IBannerAdView?

    /**
     * RewardedAd
     */
    fun createRewardedAd(context: FragmentActivity,adId:String): IRewardedAd

    /**
     * shouldShowAds
     */
    fun shouldShowAds():Boolean

}
