/*
 * A FrameLayout that wraps one Ad Manager banner, sized as an anchored adaptive banner across the
 * full screen width. loadBanner attaches the view to a container and waits for the first global
 * layout before loadBannerAd sets the unit id, size and listener and sends the request. On a
 * failed load the container can optionally be hidden. resume, pause and destroy forward to the
 * inner ad view, which the lifecycle callbacks in IBannerAdView drive.
 */
package com.callevex.vedioc.vc.mobileads.gads

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.privetix.util.DensityUtils
import com.welretra.tools.log.CLog
import com.midezo.lieyou.lego.common.util.hide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class GBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    IBannerAdView(context, attrs, defStyleAttr) {
    /**
     * Computed once, on first use in loadBannerAd. Screen pixels are divided by density to get dp;
     * for example, 1080 px at density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private val adSize: AdSize by lazy {
        // Ad width in dp, taken from the full screen width.
        val d = Resources.getSystem().displayMetrics.density
        val adWidthPixels = DensityUtils.getScreenSize(context)[0]
        val adWidth = (adWidthPixels / d).toInt()
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Makes the first layout pass start the request only once, even if loadBanner is called again
     * and registers another listener.
     */
    private var initialLayoutComplete = false

    /**
     * Built with the view and added as its only child in init, so the banner renders inside this
     * layout.
     */
    private val adView: AdManagerAdView = AdManagerAdView(context).apply {
        setBackgroundColor(Color.GRAY)
    }

    private var container: FrameLayout? = null
    private var failedHide: Boolean = false

    init {
        this.addView(adView)
    }


    override fun loadBanner(
        container: FrameLayout,
        adId: String,
        failedHide: Boolean
    ) {
        this.adId = adId
        // A view can have only one parent, so calling this again while the view is still attached
        // throws.
        container.addView(this)
        this@GBannerAdView.container = container
        this@GBannerAdView.failedHide = failedHide

        viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first callback, so each loadBanner call
                    // reacts to one layout pass only.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (!initialLayoutComplete){
                        initialLayoutComplete = true
                        loadBannerAd()
                    }
                }
            })
    }

    /**
     * Uses failedHide false, so the container stays visible when the load fails.
     */
    override fun loadBanner(container: FrameLayout, adId: String) {
        loadBanner(container, adId, false)
    }

    fun loadBannerAd() {
        adView.adUnitId = adId
        adView.setAdSizes(adSize)
        val adRequest = AdManagerAdRequest.Builder().build()

        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Code to be executed when an ad request fails.
                Log.e("lxx", "加载失败了: $loadAdError, failedHide= $failedHide")
                // This runs only when loadBanner was given failedHide true, and it hides the whole
                // container rather than just this view.
                if (failedHide) {
                    Log.e("lxx", "隐藏广告View")
                    container?.hide()
                }
            }

            override fun onAdLoaded() {
                Log.e("lxx", "onAdLoaded")
            }
        }
        adView.loadAd(adRequest)
        CLog.d(TAG, "加载loadBannerAd，adId：$adId size: w: ${adSize.width} h:${adSize.height}")
    }

    override fun resume() {
        adView.resume()
        CLog.d(TAG, "bannerAd resume")
    }

    override fun pause() {
        adView.pause()
        CLog.d(TAG, "bannerAd pause")
    }

    override fun destroy() {
        adView.destroy()
        CLog.d(TAG, "bannerAd destroy")
    }

    companion object {
        const val TAG = "GBannerAdView"
    }

}
