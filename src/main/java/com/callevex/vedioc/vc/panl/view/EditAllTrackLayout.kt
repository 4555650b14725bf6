/*
 * Draws a summary row for the timeline: an inflated header with an "Add Music" label and icon, and
 * below it one thin colored bar per asset, in rows taken from the AllMaterial given to
 * setPipSource. onDraw paints a rounded background down to the label's bottom and then calls
 * showFrame. showFrame stacks each row lower and places each bar from the asset's start and end
 * distances minus the inherited scroll offset. resetOffset keeps the header near the left edge as
 * the parent container moves, and resetScroll only repaints once a material is set.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.AllMaterial
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.IBaseMaterial
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.dp

import kotlin.math.min

class EditAllTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseMaterialView(context, attrs) {
    private var clip: AllMaterial? = null
    /**
     * Keeps the material only if it is an AllMaterial. Any other type sets it to null, so
     * showFrame then draws no bars. The offset argument is ignored.
     */
    override fun setPipSource(pip: IBaseMaterial, offset: Int) {
        this.clip = pip as? AllMaterial
    }

    /**
     * Raw pixel value, not dp-scaled, combined with marginStart in resetOffset as the threshold
     * for pinning the header.
     */
    private val parentMarginStart = 60f
    private val marginStart by lazy { 6.dp }
    /**
     * Bar thickness. Each row first moves down by two of these and then draws a bar one thick, so
     * consecutive bars are separated by a gap of one bar height.
     */
    private val lineHeight by lazy { 2.dp }

    override fun setSource(clip: HVEAsset, offset: Int) {

    }

    override fun setDifferenceOffset(difference: Float) {

    }

    override fun showEditMode(isEdit: Boolean) {
        isEditMode = isEdit
    }

    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1B1C25")
            style = Paint.Style.FILL
        }
    }

    private var viewBinding: View? = null
    var tvEditAudioText: TextView? = null
    var ivEditAudioIcon: ImageView? = null

    /**
     * The header is inflated without a parent and added full width with wrap-content height. Its
     * label's bottom later sets both the background height and where the first bar row starts.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        viewBinding = LayoutInflater.from(context)
            .inflate(R.layout.item_edit_audio_track, null)
        tvEditAudioText = viewBinding?.findViewById(R.id.tv_edit_audio_text)
        ivEditAudioIcon = viewBinding?.findViewById(R.id.iv_edit_audio_icon)

        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        addView(viewBinding, params)
        tvEditAudioText?.text = "Add Music"
        ivEditAudioIcon?.setImageResource(R.drawable.ic_add_music)
    }


    private var isEditMode = true

    /**
     * The background reaches down to the label's bottom, or the full view height if the label is
     * missing. Bars are drawn after it so they sit on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRoundRect(
            0f, 0f, width.toFloat(),
            (tvEditAudioText?.bottom ?: height).toFloat(), 5.dp.toFloat(), 5.dp.toFloat(), bgPaint
        )

        showFrame(canvas)
    }

    /**
     * A single paint shared by every bar; its color is overwritten for each asset just before that
     * asset is drawn.
     */
    val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.TRANSPARENT
            style = Paint.Style.FILL
        }
    }

    /**
     * Returns early without a canvas or material. Example: with lineHeight at 4 px and a label
     * bottom of 40, the first row's bars span y 48 to 52 and the second row's span 56 to 60.
     */
    fun showFrame(canvas: Canvas?) {
        if (canvas == null) return

        clip ?: return
        val lineList = clip!!.lineManager.getShowAssetList()
        var top = (tvEditAudioText?.bottom ?: 0).toFloat()
        lineList.forEachIndexed { _, item ->
            top += (lineHeight + lineHeight)
            item.forEachIndexed { _, asset ->
                paint.color = getLinePaintColor(asset.subType)
                // Both edges are timeline distances minus the scroll offset. Only the right edge
                // is clamped to the view width, so a bar that starts before the visible origin has
                // a negative left x.
                val startX =
                    TimeRatioManager.getDistanceByTime(asset.startTime).toFloat() - offset
                val endX = TimeRatioManager.getDistanceByTime(asset.endTime).toFloat() - offset
                canvas.drawRect(
                    startX,
                    top,
                    min(endX, width.toFloat()),
                    top + lineHeight,
                    paint
                )
            }
        }
    }

    /**
     * The when is exhaustive over the sub-type enum without an else. Video and image share one
     * color, and each of the other five types has its own. A new enum value needs its own branch
     * here.
     */
    fun getLinePaintColor(
        type: CustomSubHVEAsset.SubHVEAssetType
    ): Int {
        return when (type) {
            CustomSubHVEAsset.SubHVEAssetType.VIDEO,
            CustomSubHVEAsset.SubHVEAssetType.IMAGE -> Color.parseColor("#5785E3")

            CustomSubHVEAsset.SubHVEAssetType.STICKER -> Color.parseColor("#FEAF50")
            CustomSubHVEAsset.SubHVEAssetType.WORD -> Color.parseColor("#89BE73")
            CustomSubHVEAsset.SubHVEAssetType.AUDIO -> Color.parseColor("#B663D9")
            CustomSubHVEAsset.SubHVEAssetType.EFFECT -> Color.parseColor("#E24A59")
            CustomSubHVEAsset.SubHVEAssetType.FILTER -> Color.parseColor("#1CB2E5")
        }
    }

    /**
     * Always returns an empty id.
     */
    override fun getClipId(): String {
        return ""
    }

    /**
     * Only repaints, and only once a material has been set.
     */
    override fun resetScroll() {
        clip ?: return

        invalidate()
    }

    /**
     * Pins the header against a left-moving parent. Example: if marginStart is 18 px the threshold
     * is -60 + 18 = -42. With the parent at x -30 the header stays at 0. With the parent at -100
     * it moves to -42 + 100 = 58, cancelling the extra shift.
     */
    override fun resetOffset(newOffset: Int) {
        super.resetOffset(newOffset)
        val translationX = (parent as? ViewGroup)?.x ?: 0f
        if (translationX > -parentMarginStart + marginStart) {
            viewBinding?.x = 0f
        } else if (translationX <= -parentMarginStart + marginStart) {
            viewBinding?.x = -parentMarginStart + marginStart - translationX
        }
        invalidate()
    }

    /**
     * No thumbnails are drawn for this row.
     */
    override fun drawFrame() {

    }
}
