/*
 * Base FrameLayout for banner ads that also acts as a lifecycle observer. Once registered, its
 * onResume, onPause and onDestroy callbacks call the subclass's resume, pause and destroy.
 * Subclasses provide the loading into a container, with or without hiding it on failure.
 */
package com.callevex.vedioc.vc.mobileads.gads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class IBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    /**
     * 广告 id
     */
    var adId: String = ""

    /**
     * 加载广告
     */

    abstract fun loadBanner(
        container: FrameLayout,
        adId: String,
        failedHide: Boolean
    )

    /**
     * GBannerAdView implements this as the three-argument form with failedHide false.
     */
    abstract fun loadBanner(container: FrameLayout, adId: String)

    abstract fun resume()

    abstract fun pause()

    abstract fun destroy()


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pause()
    }

    /**
     * AdsManager.clearBannerList also calls destroy directly, so destroy is not tied to this
     * callback alone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

}
