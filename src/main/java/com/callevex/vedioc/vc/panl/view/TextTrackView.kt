/*
 * Shows a text clip on an editing track as a green rounded bar, with an inflated text layout laid
 * over it. The layout is added as a full-size child in init. calTranslation moves that child left
 * by the scroll amount, so the text follows horizontal scrolling while the bar itself stays put.
 * setSource stores the asset and calls resetScroll, which copies the asset's start time into
 * clipStartTime.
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
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.util.getDp

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class TextTrackView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defAttrs: Int = 0,
    text: String = ""
) : BaseMaterialView(context, attr, defAttrs), CoroutineScope {

    private val bgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#89BE73")
            style = Paint.Style.FILL
        }
    }

    var viewBinding: View? = null
    var tvText: TextView? = null

    private var clip: HVEAsset? = null

    var clipStartTime: Long = 0

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // The layout is inflated without a parent so it can be added below with explicit
        // match-parent params.
        viewBinding = LayoutInflater.from(context).inflate(R.layout.item_edit_text_track, null)

        tvText = viewBinding?.findViewById<TextView>(R.id.tv_text)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(viewBinding, params)
        // An empty string shows a fixed placeholder instead; refreshText applies the same rule
        // later.
        tvText?.text = if (text.isEmpty()) {
            "null null"
        } else {
            text
        }
    }

    fun refreshText(text: String) {
        tvText?.text = if (text.isEmpty()) {
            "null null"
        } else {
            text
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(), height.toFloat(),
            getDp(5).toFloat(),
            getDp(5).toFloat(),
            bgPaint
        )
    }

    override fun getClipId(): String = clip?.uuid ?: ""

    override fun setDifferenceOffset(difference: Float) {
        // do nothing
    }

    override fun setTempOffset(offset: Int) {
        // do nothing
    }

    override fun setSource(clip: HVEAsset, offset: Int) {
        this.clip = clip
        resetScroll()
    }

    override fun resetScroll() {
        val currentClip = clip ?: return
        // Does nothing until setSource has supplied a clip.
        clipStartTime = currentClip.startTime
    }

    override fun calTranslation(scrollX: Int) {
        super.calTranslation(scrollX)
        viewBinding?.apply {
            // Only the inflated child moves; for example, scrollX 50 sets its x to -50 px while
            // the background stays drawn at 0.
            this.x = -scrollX.toFloat()
        }
    }

    override fun drawFrame() {
        // do nothing
    }
}
