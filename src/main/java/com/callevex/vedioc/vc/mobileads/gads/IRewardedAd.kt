/*
 * Base type for one rewarded ad bound to an activity and an ad id. Subclasses load through
 * loadRewardedAd and track progress in adState, which the query methods read. showRewarded
 * presents the ad, and the listener set with setCRewardedAdListener receives the reward outcome.
 */
package com.callevex.vedioc.vc.mobileads.gads

import androidx.fragment.app.FragmentActivity

import com.callevex.vedioc.vc.mobileads.interfaces.CRewardedAdListener

abstract class IRewardedAd constructor(
    val context: FragmentActivity,
    val adId: String,
) {

    var listener: CRewardedAdListener? = null

    fun setCRewardedAdListener(listener: CRewardedAdListener) {
        this.listener = listener
    }

    // -2 initial, 1 and 2 loading, 0 loaded, -1 failed
    var adState = -2

    fun isLoading() =
        adState == 1 || adState == 2

    fun isLoadSuccess() =
        adState == 0

    fun isLoadFail() =
        adState == -1

    /**
     * True in every state except loaded (0), including initial and failed.
     */
    fun waitLoading() =
        adState != 0

    var isEarned = false
    var isTimeoutLoading = true

    abstract fun loadRewardedAd(state: Int = 1)
    abstract fun showRewarded()

}
