/*
 * Adds two overlay icons to a main-track clip frame: a transition button at the right end and a
 * filter badge at the top left. resetWidth and resetClick control the button. It is hidden on the
 * last clip of the main track and while the clip is selected, and its selected state reflects
 * whether a transition exists. calTranslation keeps the badge aligned with the time text.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp
import com.callevex.vedioc.vc.panl.util.hide
import kotlin.jvm.JvmOverloads

// 片段布局
class ClipFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameView(context, attrs) {
    /**
     * Computed in resetWidth and read by resetClick, so resetClick uses the value from the most
     * recent resetWidth.
     */
    var isLastIndex = false

    /**
     * Building this view also adds it to this layout, so its first access in init is what attaches
     * it, centered vertically at the end edge.
     */
    private val translationView by lazy {
        ImageView(context).apply {
            val params = this@ClipFrameView.generateDefaultLayoutParams().apply {
                width = 34.getDp()
                height = 34.getDp()
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
            setPadding(4.getDp(), 4.getDp(), 4.getDp(), 4.getDp())
            this@ClipFrameView.addView(this, params)
            setImageResource(R.drawable.icon_zhuanchang_done)
            visibility = View.GONE
        }
    }

    // 滤镜标识
    private val filterView by lazy {
        ImageView(context).apply {
            val params = this@ClipFrameView.generateDefaultLayoutParams().apply {
                width = 25.getDp()
                height = 25.getDp()
                gravity = Gravity.START or Gravity.TOP
            }
            setPadding(0.getDp(), 4.getDp(), 0.getDp(), 4.getDp())
            this@ClipFrameView.addView(this, params)
            setImageResource(R.drawable.ic_camera_effect_light)
            visibility = View.GONE
        }
    }

    init {
        translationView.hide()
        // The click is passed to the listener from getListener along with this view. If that
        // listener is null, the click does nothing.
        translationView.setOnClickListener { getListener()?.onClickTransition(this) }
    }


    override fun resetWidth(width: Int) {
        super.resetWidth(width)
        val asset = asset ?: return
        filterView.visibility = if (hasFilter()) View.VISIBLE else View.GONE
        // Example: with five main-track assets, the asset at index 4 is the last, so no transition
        // button is shown after it.
        isLastIndex = asset.getIndex() == TimeRatioManager.getMainTrackAssetSize() - 1
        // While the clip is selected, the button's visibility is left as resetClick set it, which
        // is hidden.
        if (isSelected) return
        translationView.visibility = if (!isLastIndex) View.VISIBLE else View.GONE
        translationView.isSelected = hasTranslation()
    }

    override fun resetClick(isSelected: Boolean) {
        super.resetClick(isSelected)
        asset ?: return
        if (isSelected) translationView.hide() else {
            translationView.visibility = if (!isLastIndex) View.VISIBLE else View.GONE
        }
        translationView.isSelected = hasTranslation()
    }

    override fun calTranslation(scrollX: Int) {
        super.calTranslation(scrollX)
        // 滤镜标识移动
        filterView.x = timeTextX
    }
}
