/*
 * Turns a shared horizontal scroll offset into this track view's x. Depending on the offset,
 * calTranslation keeps the view at its start, makes it follow the viewport, or pins its right edge
 * to its end, and it calls drawFrame when the subclass's isNeedInvalidate allows. startScroll and
 * endScroll bound the content, difference shifts both into x coordinates, and slideWidth and
 * scrollDifference allow for the edge handles. resetOffset stores the offset that scrollStartBy
 * and scrollEndBy recompute against.
 */
package com.callevex.vedioc.vc.panl

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BaseTrackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 因为我们的控件有起始和结束的裁剪框，所以最终的起始和结束点，需要再加上左右两个裁剪框的距离
     */
    var slideWidth = 0
    /**
     * Lag between scrollX and x while the view follows the viewport; also the window after the
     * start in which x stays pinned.
     */
    var scrollDifference = 0F
    var startScroll = 0F
    var endScroll = 0F
    var hasDecoded = false
    var difference = 0
    var offset = 0

    /**
     * Example with startScroll 0, endScroll 1000, difference 100, slideWidth 20, width 600 and
     * scrollDifference 20: the span 1000 exceeds 560, so scrollX 500 follows the viewport at x
     * 480. At scrollX 600 the follow test fails (1120 < 1160), so x is pinned to 1100 - 600 + 40 =
     * 540.
     */
    open fun calTranslation(scrollX: Int) {
        val parentView = parent as? ViewGroup ?: return
        val newStartScroll = startScroll + difference
        val newEndScroll = endScroll + difference
        Log.d(
            "NEED DECODE",
            "calTranslation 片段index${getClipPosition()}, width=$width, scrollX=$scrollX, scrollD=$scrollDifference, newSS=$newStartScroll, newES=$newEndScroll, parentView.width= ${parentView.width}"
        )
        if (x != 0F) {
            // 尚未解码且可能处于可见范围时才重绘
            if (!hasDecoded &&
                ((parentView.width + scrollX >= startScroll) || (scrollX - parentView.width <= endScroll)) &&
                isNeedInvalidate()
            ) {
                Log.d("drawFrame>>>", "calTranslation 666");
                drawFrame(false)
            }
        }
        // 内容未超出可显示宽度时，直接对齐到起始位置
        if ((endScroll - startScroll).toInt() <= width - slideWidth * 2) {
            if (x != newStartScroll) {
                x = newStartScroll
            }
            Log.e("NEED DECODE", "calTranslation 1111, x= $x")
            return
        }
        if (scrollX > newStartScroll) {
            if (scrollX - newStartScroll in 0F..scrollDifference) {
                x = newStartScroll
                Log.e("NEED DECODE", "calTranslation 2222, x= $x")
            } else if (newEndScroll + slideWidth >= scrollX + width - scrollDifference - slideWidth) {
                x = scrollX.toFloat() - scrollDifference
                Log.e("NEED DECODE", "calTranslation 3333, x= $x")
                if (isNeedInvalidate()) {
                    Log.e("drawFrame>>>", "calTranslation 333");
                    drawFrame()
                }
            } else if (scrollX.toFloat() <= newEndScroll + slideWidth) {
                // Puts the view's right edge at the shifted end plus two handle widths.
                val x1 = newEndScroll - width + slideWidth + slideWidth
                x = x1
                Log.d("NEED DECODE", "calTranslation 4444, x= $x")
            }
        } else {
            val scrollXF = scrollX.toFloat()
            x = newStartScroll
            Log.e("NEED DECODE", "calTranslation 5555, x= $x")
            // Before the start, the view rests at its shifted start and redraws only at boundary
            // positions: scroll equal to startScroll, scroll within 0..5 when the start is zero,
            // or the start touching the parent's right side minus a handle.
            if (startScroll == scrollXF || (scrollXF in 0F..5F && startScroll == 0F)
                || newStartScroll == scrollXF + parentView.width - slideWidth
            ) {
                if (isNeedInvalidate()) {
                    Log.d("drawFrame>>>", "calTranslation 555");
                    drawFrame()
                }
            }

        }

    }

    fun getStart() = startScroll

    fun getEnd() = endScroll

    /**
     * Same shifted end that calTranslation compares against; getStartScrollWithOffset is the
     * matching shifted start.
     */
    fun getEndOffsets() = endScroll + difference

    fun getStartScrollWithOffset() = startScroll + difference

    abstract fun getClipId(): String

    open fun getClipPosition() = 0

    abstract fun drawFrame(isNeedRefresh: Boolean = false)

    open fun isNeedInvalidate(): Boolean  = false

    /**
     * Must run before the scroll*By methods, since they reuse the stored offset, which starts at
     * 0.
     */
    fun resetOffset(offset: Int) {
        this.offset = offset
        calTranslation(offset)
    }

    fun scrollEndBy(dx: Int) {
        endScroll += dx
        calTranslation(offset)
    }

    fun scrollStartBy(dx: Int) {
        startScroll += dx
        calTranslation(offset)
    }

    abstract fun isNeedUnSelectedWithTouch(x: Float, y: Float)

    abstract fun resetLayoutBySlideOutSide(isLeft: Boolean, dx: Int, callback: ((Int) -> Unit) = {
    }): Int


}
