/*
 * Defines the load states of a rewarded ad as an IntDef annotation, which is checked only at
 * compile time because of its SOURCE retention.
 */
package com.callevex.vedioc.vc.mobileads.annotation

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

@IntDef(
    MobileAdState.LOAD_SUCCESS,
    MobileAdState.LOAD_ING_SILENCE,
    MobileAdState.LOAD_ING_NEXT_SHOW,
    MobileAdState.LOAD_FAIL,
    MobileAdState.UNKNOWN
)
@Retention(AnnotationRetention.SOURCE)
annotation class MobileAdState {
    companion object {
        const val LOAD_SUCCESS = 0
        const val LOAD_ING_SILENCE = 1
        /**
         * Only this loading state makes GRewardedAd.onAdLoaded show the ad at once;
         * LOAD_ING_SILENCE loads without showing.
         */
        const val LOAD_ING_NEXT_SHOW = 2
        const val LOAD_FAIL = -1
        const val UNKNOWN = -2
    }
}
