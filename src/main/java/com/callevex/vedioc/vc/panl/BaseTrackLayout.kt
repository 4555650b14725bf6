/*
 * Base frame view for a clip on an editing track whose left and right edges are drag handles of
 * width slideWidth. startScroll and endScroll give the clip's span in pixels from time zero, and
 * difference shifts both ends during a drag. calTranslation turns that span and the timeline
 * scroll into this view's x. Frame and time getters convert the pixel span through
 * TimeRatioManager, and touches outside the view can clear selection.
 */
package com.callevex.vedioc.vc.panl

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.util.TimeRatioManager

import kotlin.jvm.JvmOverloads

abstract class BaseTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    var offset = 0
    var slideWidth = 0

    var startScroll = 0f
    var endScroll = 0f
    var difference = 0f
    var scrollDifference = 0f
    var trackIndex = 0

    open fun getHwAsset(): CustomSubHVEAsset? = null
    abstract fun getClipId(): String
    abstract fun change(asset: CustomSubHVEAsset)
    abstract fun getPosition(): Int
    abstract fun getPipType(): Int
    abstract fun getOriginIndex(): Int
    abstract fun getStartBorder():Float
    abstract fun getEndBorder():Float
    abstract fun recycleAsset()
    abstract fun clickSelected(isSelected: Boolean)
    abstract fun resetPointAndSize()
    abstract fun dragPointBySmooth(dx: Int, trackIndex: Int)
    abstract fun slideByLeft(dx: Float)
    abstract fun slideByRight(dx: Float, endCallback: () -> Unit = {})
    abstract fun changeMaterialText(text: String)
    abstract fun dragPointByLeft(left: Float, trackIndex: Int = this.trackIndex)
    abstract fun dragPointByRight(right: Float, trackIndex: Int = this.trackIndex)

    open fun isNeedInvalidate() = false

    open fun resetOffset(offset: Int) {
        this.offset = offset
        calTranslation(offset)
    }

    fun calTranslation(scrollX: Int) {
        // 用新的偏移和时间来计算
        // 得到两边按钮距离0点偏移
        val newStartScroll = startScroll + difference
        // Shifted start and end of the clip in timeline pixels, for example startScroll 100 and
        // difference 20 give 120.
        val newEndScroll = endScroll + difference
        val layoutW = layoutParams.width
        // The clip's pixel width before the shift.
        val widthOffset = (endScroll - startScroll).toInt()

        // 是否要进行“自由改变”
        // 如果差值小于容器除滚动条宽度外的剩余宽度，要保持原有的宽度
        if(widthOffset <= layoutW - slideWidth * 2) {
            x = newStartScroll - scrollX
            // 正常情况就是起点-偏移
            Log.e("TRACK_LAYOUT", "calTranslation 1111, x= $x")
        } else {
            // 滚动时被左按钮盖住
            if (scrollX < newStartScroll + scrollDifference) {
                x = newStartScroll - scrollX
                Log.e("TRACK_LAYOUT", "calTranslation 2222, x= $x newStartScroll= $newStartScroll ,scrollX= $scrollX")
            }
            // 滚动时被右按钮盖住
            else if(newEndScroll + slideWidth >= scrollX + layoutW - slideWidth - scrollDifference) {
                x = -scrollDifference
                Log.e("TRACK_LAYOUT", "calTranslation 3333, x= $x newStartScroll= $newStartScroll")
                if(isNeedInvalidate()) {
                    invalidate()
                }
            }
            // 未展示结尾
            else if (scrollX > newEndScroll + slideWidth){
                x = -layoutW.toFloat()
                Log.e("TRACK_LAYOUT", "calTranslation 4444, x= $x")
            } else {
                // 其他情况按正常来
                x = newEndScroll + slideWidth - scrollX - (layoutW - slideWidth)
                Log.e("TRACK_LAYOUT", "calTranslation 5555, x= $x")
            }
        }
    }

    val trackIndexs: Int get() = trackIndex
    /**
     * Span in pixels, not time.
     */
    val duration get() = endScroll - startScroll
    val start get() = startScroll
    val end get() = endScroll
    fun getStartFrame() = TimeRatioManager.getFrameFromDistance(startScroll)
    fun getEndFrame() = TimeRatioManager.getFrameFromDistance(endScroll)
    /**
     * Distances are truncated to Int before conversion.
     */
    val startTime get() = TimeRatioManager.getTimeByDistance(startScroll.toInt())
    val endTime get() = TimeRatioManager.getTimeByDistance(endScroll.toInt())

    /**
     * x and y are compared with the view's own bounds in the same parent coordinates, edges
     * inclusive. Only a selected view is cleared.
     */
    fun isNeedUnSelectedWithTouch(x: Float, y: Float) {
        if(isSelected) {
            if(!(getX() <= x && x <= getX() + width && getY() <= y && y <= getY() + height)) {
                clickSelected(false)
            }
        }
    }
}
