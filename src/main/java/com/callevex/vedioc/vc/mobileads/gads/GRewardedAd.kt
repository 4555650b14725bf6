/*
 * Loads and shows one Google rewarded ad at a time, tracking progress in adState from IRewardedAd.
 * If showRewarded finds the ad still pending, it marks the load as LOAD_ING_NEXT_SHOW, starting a
 * load only if none is running, so onAdLoaded shows the ad on arrival. The reward callback only
 * sets isEarned. On dismissal the listener is told of success or failure from that flag. After
 * every dismissal or failed show, the state resets and the next ad is loaded in advance.
 */
package com.callevex.vedioc.vc.mobileads.gads

import androidx.fragment.app.FragmentActivity

import com.welretra.tools.log.CLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.callevex.vedioc.vc.mobileads.annotation.MobileAdState

/**
 * 激励广告
 */

class GRewardedAd(context: FragmentActivity, adId: String) : IRewardedAd(context, adId) {

    /**
     * Non-null only between a successful load and the end of its showing.
     */
    private var rewardedAd: RewardedAd? = null

    override fun loadRewardedAd(state: Int) {
        // The caller's state records what to do on arrival; for example, LOAD_ING_NEXT_SHOW makes
        // onAdLoaded call showRewarded.
        adState = state
        val adRequest = AdManagerAdRequest.Builder().build()
        RewardedAd.load(
            context,
            adId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    CLog.d(TAG, "激励广告加载失败：${adError.message} code: ${adError.code}")
                    // A failed load only records LOAD_FAIL; it neither retries nor calls the
                    // listener.
                    adState = MobileAdState.LOAD_FAIL
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    CLog.d(TAG, "激励广告加载成功!")
                    // The state is read before being overwritten with LOAD_SUCCESS; reversing
                    // these lines would lose the pending request to show.
                    val nextShow = adState == MobileAdState.LOAD_ING_NEXT_SHOW
                    adState = MobileAdState.LOAD_SUCCESS
                    if (nextShow) showRewarded()
                }
            }
        )
    }

    override fun showRewarded() {
        if (waitLoading()) {
            launchLoading()
            // If a load is already running, only its state changes, so its onAdLoaded shows the ad
            // and no second request is sent.
            if (isLoading()) {
                adState = MobileAdState.LOAD_ING_NEXT_SHOW
            } else {
                loadRewardedAd(MobileAdState.LOAD_ING_NEXT_SHOW)
            }
            return
        }
        // When neither check holds, the call returns without showing anything or notifying the
        // listener.
        if (isLoadSuccess()) {
            rewardedAd?.apply {
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        CLog.d(TAG, "激励广告展示")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        adState = MobileAdState.UNKNOWN
                        rewardedAd = null
                        CLog.d(
                            TAG,
                            "激励广告展示失败，msg: ${adError.message} code: ${adError.code}"
                        )
                        // A failed show counts as a failed unlock, and a fresh ad is requested
                        // straight away.
                        unlockFail()
                        loadRewardedAd()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        adState = MobileAdState.UNKNOWN
                        // Set the ad reference to null so you don't show the ad a second time.
                        rewardedAd = null
                        // Closing the ad before the reward callback ran reports a failed unlock.
                        if (isEarned){
                            listener?.onUserEarnedReward()
                        }else{
                            unlockFail()
                        }
                        loadRewardedAd()
                    }

                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        CLog.d(TAG, "激励广告点击，onAdClicked")
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        CLog.d(TAG, "激励广告:onAdImpression")
                    }
                }
            }

            // Resetting isEarned before showing keeps a reward from an earlier ad from counting
            // for this one.
            isEarned = false
            isTimeoutLoading = false
            rewardedAd?.show(context) { rewardItem: RewardItem ->
                // Handle the reward.
                val rewardAmount = rewardItem.amount
                val rewardType = rewardItem.type
                CLog.d(
                    TAG,
                    "User earned the reward. rewardAmount: $rewardAmount  rewardType:$rewardType"
                )
                // 奖励
                isEarned = true
            }
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    fun unlockFail() {
        listener?.onEarnedFail()
    }


    /**
     * Sets the flag while waiting for a load; showRewarded clears it again just before showing.
     */
    fun launchLoading() { isTimeoutLoading = true }

    companion object {
        const val TAG = "GRewardedAd"
    }

}
