/*
 * No-op listener, so subclasses override only the callbacks they need.
 */
package com.callevex.vedioc.vc.mobileads.interfaces

open class SimpleCRewardedAdListener : CRewardedAdListener {
    override fun onUserEarnedReward(){}
    override fun onEarnedFail(){}
}
