/*
 * Shows one effect or filter on the timeline as a rounded colored block with a text label. The
 * block color is chosen from isFilter. setEffectSource stores the effect and calls resetScroll,
 * which copies the effect's start time into clipStartTime. calTranslation moves the label against
 * the scroll after the base class has run. The coroutine scope runs on the IO dispatcher.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.util.dp

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * effect轨
 */
class EffectTrackView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defAttrs: Int = 0, text: String = "",
    private val isFilter: Boolean = false
) : BaseMaterialView(context, attr, defAttrs), CoroutineScope {

    private var clip: HVEEffect? = null
    /**
     * Set only by resetScroll from the current effect, 0 if its start time is null.
     */
    var clipStartTime = 0L

    override fun setSource(clip: HVEAsset, offset: Int) {

    }

    override fun setTempOffset(offset: Int) {

    }

    override fun setDifferenceOffset(difference: Float) {

    }

    /**
     * Lazy, but isFilter is a constructor val, so the block color is fixed for the lifetime of the
     * view.
     */
    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = if (isFilter) Color.parseColor("#1CB2E5") else Color.parseColor("#E24A59")
            style = Paint.Style.FILL
        }
    }

    private var viewBinding: View? = null
    private var tvText: TextView? = null

    /**
     * The layout is inflated without a parent and added filling the whole view, so the label area
     * matches the drawn block.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        viewBinding = LayoutInflater.from(context)
            .inflate(R.layout.item_edit_text_track, null)
        tvText = viewBinding?.findViewById(R.id.tv_text)
        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        addView(viewBinding, params)
        // An empty text shows the literal word "null" instead of leaving the label blank;
        // refreshText follows the same rule.
        tvText?.text = text.ifEmpty { "null" }
    }

    fun refreshText(text: String) {
        tvText?.text = text.ifEmpty { "null" }
    }

    override fun getClipId(): String {
        // An empty id until setEffectSource has been called.
        return clip?.uuid ?: ""
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The block covers the full view with 5 dp corners, drawn under the inflated label.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), 5.dp.toFloat(), 5.dp.toFloat(), bgPaint)
    }

    override fun setEffectSource(effect: HVEEffect, offset: Int) {
        clip = effect
        resetScroll()
    }

    /**
     * Returns while no effect is set. The start time is read from the effect again on every call.
     */
    override fun resetScroll() {
        clip ?: return
        clipStartTime = clip?.startTime ?: 0
    }

    override fun drawFrame() {

    }

    override fun calTranslation(scrollX: Int) {
        super.calTranslation(scrollX)
        // Places the label at the negative of scrollX; for example, a scroll of 120 puts it at x =
        // -120.
        viewBinding?.x = -scrollX.toFloat()
    }
}
