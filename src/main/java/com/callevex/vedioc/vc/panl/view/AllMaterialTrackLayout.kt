/*
 * Draws the all-material track as thin colored bars. Each line from the clip's line manager
 * becomes one horizontal row, and each asset in that line becomes a bar spanning its start-to-end
 * time converted to pixels. setPipSource supplies the data and onDraw paints it. resetScroll and
 * resetOffset trigger a redraw. resetOffset also shifts viewBinding so it stays in place once the
 * parent scrolls past its left threshold.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.callevex.vedioc.vc.panl.AllMaterial
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.IBaseMaterial
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp
import kotlin.jvm.JvmOverloads
import kotlin.math.min

// 片段布局
class AllMaterialTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseMaterialView(context, attrs) {

    // 视频片段
    var clip: AllMaterial? = null

    /**
     * View
     */
    var viewBinding: View? = null

    var tvEditAudioText: TextView? = null
    var ivEditAudioIcon: ImageView? = null

    /**
     * 父布局左边距离
     */
    private val parentMarginStart = 60f

    /**
     * marginStart = 6dp
     */
    private val marginStart by lazy { 6.getDp() }

    /**
     * 线条宽度
     */
    private val lineHeight by lazy { 2.getDp() }


    /**
     * 编辑模式
     */
    private var isEditMode = true

    /**
     * 根据不同类型产生不同颜色的线条
     */
    val paint by lazy {
        // One Paint is reused for every bar. showFrame overwrites its color before each draw, so
        // the initial red is never what appears on the bars.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            style = Paint.Style.FILL
        }
    }


    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun setSource(clip: HVEAsset, offset: Int) {
    }

    override fun setPipSource(pip: IBaseMaterial, offset: Int) {
        // A pip of any other type sets clip to null, so showFrame draws nothing and resetScroll
        // skips the redraw.
        this.clip = pip as? AllMaterial
    }

    override fun drawFrame() {
    }

    override fun getClipId(): String {
        return ""
    }

    override fun setDifferenceOffset(difference: Float) {
    }

    override fun showEditMode(isEdit: Boolean) {
        isEditMode = isEdit
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        showFrame(canvas)
    }

    /**
     * 根据主轨获取对应的时间区域，然后对应展示在所有素材轨上
     */
    fun showFrame(canvas: Canvas?) {
        val canvas = canvas ?: return
        val clip = this.clip ?: return
        val lineManager = clip.lineManager
        val assetList = lineManager.getShowAssetList()
        var top = 0f
        for (line in assetList) {
            // Top advances by two line heights before each row, so rows start at 2, 4, 6 and so on
            // line heights. With a 2dp line height, the first bar spans 4dp to 6dp and the second
            // spans 8dp to 10dp, leaving a 2dp gap between rows.
            top += lineHeight + lineHeight
            for (asset in line) {
                paint.color = getLinePaintColor(asset.subType)
                // The left edge is the start time's pixel distance minus the scroll offset. The
                // right edge is capped at the view width, so a bar running past the view stops at
                // its edge.
                canvas.drawRect(
                    TimeRatioManager.getDistanceByTime(asset.startTime)
                        .toFloat() - offset, top,
                    min(
                        TimeRatioManager.getDistanceByTime(asset.endTime).toFloat() - offset,
                        width.toFloat()
                    ), top + lineHeight, paint
                )
            }
        }
    }

    /**
     * IMAGE and VIDEO share one color. Because this when is an expression over the enum, it must
     * cover every SubHVEAssetType value, and adding a type needs a branch here.
     */
    fun getLinePaintColor(type: SubHVEAssetType) = when (type) {
        SubHVEAssetType.AUDIO -> Color.parseColor("#B663D9")
        SubHVEAssetType.STICKER -> Color.parseColor("#FEAF50")
        SubHVEAssetType.FILTER -> Color.parseColor("#1CB2E5")
        SubHVEAssetType.EFFECT -> Color.parseColor("#E24A59")
        SubHVEAssetType.IMAGE -> Color.parseColor("#5785E3")
        SubHVEAssetType.VIDEO -> Color.parseColor("#5785E3")
        SubHVEAssetType.WORD -> Color.parseColor("#89BE73")
    }

    /**
     * 滑动
     */
    override fun resetScroll() {
        if (clip == null) return
        invalidate()
    }

    /**
     * 设置 x 坐标, 同时需要设置文字跟随移动, 还有超出左侧边界时候的操作
     */
    override fun resetOffset(offset: Int) {
        super.resetOffset(offset)
        // A parent that is not a ViewGroup, or no parent at all, counts as x = 0, which is above
        // the threshold.
        val parent = parent as? ViewGroup
        val parentX = parent?.x ?: 0f
        // Until the parent passes the threshold the binding view stays at 0; past it, the view is
        // pinned.
        if (parentX > -parentMarginStart + marginStart) {
            viewBinding?.x = 0f
        } else if (parentX <= -parentMarginStart + marginStart) {
            // Example: if marginStart is 18px, the threshold is -42. With parentX at -100,
            // viewBinding.x becomes 58, so parentX plus viewBinding.x stays at -42 and the view
            // holds still while the parent keeps moving left.
            viewBinding?.x = -parentMarginStart + marginStart - parentX
        }
        invalidate()
    }

}
