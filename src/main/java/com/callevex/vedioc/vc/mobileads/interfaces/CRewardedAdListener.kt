/*
 * Callbacks for a rewarded ad's outcome: reward earned or failed.
 */
package com.callevex.vedioc.vc.mobileads.interfaces

interface CRewardedAdListener {
    fun onUserEarnedReward()
    fun onEarnedFail()
}
