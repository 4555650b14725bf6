/*
 * A single track row that spans the whole play-time distance and hosts an edit or overview
 * material view inside its two edge handles. createContent has to run first: it registers for
 * time-ratio changes, adds the child view and stores pip, so that onTimeRationChange can size the
 * row through resetWidth and place it through calTranslation. Scroll offsets reach the row through
 * resetOffset, which also hands the child its own offset. Touches inside the handle strips are
 * ignored, other touches feed a gesture detector whose taps are reported to the listener.
 * recycleAsset drops pip and unregisters, which turns later ratio callbacks into no-ops.
 */
package com.callevex.vedioc.vc.panl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp
import com.callevex.vedioc.vc.panl.view.AllMaterialTrackLayout
import com.callevex.vedioc.vc.panl.view.EditAllTrackLayout
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class EditMaterialTrackLayout(
    context: Context, attrs: AttributeSet? = null
) : BaseTrackLayout(context, attrs), TimeRatioManager.OnTimeRatioChangeListener,
    View.OnClickListener {
    private var editMode = false
    private val LINE_HEIGHT: Int = 2.getDp()
    private var pip: IBaseMaterial? = null
    private var trackHeight = 40.getDp()
    private var viewHeight = 30.getDp()
    private val RADIUS = 5.getDp().toFloat()
    private val SLIDER_WIDTH = 18.getDp()
    private var listener: MaterialTrackLayout.OnSubMaterialListener? = null
    private var materialView: IMaterialView? = null
    private val LINE_MIN_VALUE = 10.getDp()
    /**
     * Created on first touch outside the handle strips; a single tap calls clickSelected.
     */
    private val pressGestureListener by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onLongPress(e: MotionEvent?) {
                super.onLongPress(e)
            }
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                clickSelected(!isSelected)
                return super.onSingleTapUp(e)
            }
        })
    }
    private var startBorder = 0F
    private var endBorder = 0F
    init {
        setWillNotDraw(false)
        setOnClickListener(this)
        setBackgroundColor(Color.TRANSPARENT)
        alpha = 1F
    }


    private fun getParentWidth(): Int {
        return (parent as? ViewGroup)?.width ?: 0
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
    }

    /**
     * Touches within slideWidth of either edge do nothing here; only middle touches reach the
     * gesture detector.
     */
    fun isNeedPress(event: MotionEvent?) {
        event ?: return
        if (0F <= event.x && event.x <= slideWidth) {

        } else if (width - slideWidth <= event.x && event.x <= width) {

        } else {
            pressGestureListener.onTouchEvent(event)
        }
    }

    /**
     * Rejects only an ACTION_DOWN that lands in a handle strip while the row is unselected.
     * Returning false for that down makes Android withhold the rest of the gesture from this view.
     */
    fun checkCanSelect(event: MotionEvent?): Boolean {
        // 未选中时，按下在左右滑块区域内不可选中
        val canNotSelected = event != null && event.action == MotionEvent.ACTION_DOWN
                && !isSelected
                && (0F <= event.x && event.x <= slideWidth
                || width - slideWidth <= event.x && event.x <= width)
        return !canNotSelected
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (!checkCanSelect(event)) {
            false
        } else {
            isNeedPress(event)
            super.onTouchEvent(event)
        }
    }

    /**
     * Ignores the requested state and always reports false to the listener.
     */
    override fun clickSelected(isSelected: Boolean) {
        listener?.onClickListener(this, false)
    }

    fun createContent(
        pip: IBaseMaterial,
        trackHeight: Int,
        viewHeight: Int,
        editMode: Boolean,
        listener: MaterialTrackLayout.OnSubMaterialListener
    ) {
        TimeRatioManager.addListener(this)
        this.listener = listener
        this.materialView = if (editMode) {
            EditAllTrackLayout(context)
        } else {
            AllMaterialTrackLayout(context)
        }
        alpha = 1F
        materialView?.apply {
            // The margins keep the child clear of the handles on the sides and of a line height on
            // top and bottom.
            val view = this as View
            val params = generateDefaultLayoutParams().apply {
                topMargin = LINE_HEIGHT
                rightMargin = SLIDER_WIDTH
                leftMargin = SLIDER_WIDTH
                bottomMargin = LINE_HEIGHT
            }
            addView(view, params)
            // Posted so that the parent's width is measured before half of it is passed as the
            // source offset.
            view.post {
                setPipSource(pip, getParentWidth() / 2)
            }
        }
        this.trackHeight = trackHeight
        this.viewHeight = viewHeight
        this.pip = pip
        this.editMode = editMode
        // Runs after pip is assigned, because onTimeRationChange returns at once while pip is
        // null.
        onTimeRationChange(false)
        requestLayout()
        x = startScroll + difference
    }


    override fun recycleAsset() {
        pip = null
        TimeRatioManager.removeListener(this)
    }


    /**
     * Resets the span to 0 up to the total play-time distance, resizes, rewinds the child, then
     * forces y to 0 and asks the parent for layout only when y actually changed.
     */
    override fun onTimeRationChange(isRationChange: Boolean) {
        pip ?: return
        startScroll = 0f
        endScroll = TimeRatioManager.getTotalPlayTimeDistance().toFloat()
        startBorder = 0f
        endBorder = endScroll
        resetWidth()
        materialView?.resetScroll()
        trackIndex = getAssetTrackIndex()
        val oldY = y
        y = 0f
        if (oldY != y) {
            parent?.requestLayout()
        }
        calTranslation(offset)
    }

    /**
     * difference is half the parent width minus a handle, so at x = startScroll + difference the
     * content begins at the parent's centre. The width is capped at the parent width plus two
     * radii. Example with parent 1000, radius 10, handle 36: a span of 3000 gives width 1092 and
     * scrollDifference 46, while a span of 500 gives 572 and 36. difference is set before the
     * layoutParams check, so it updates even when that check returns early.
     */
    fun resetWidth(width: Int = ((endScroll - startScroll)).toInt()) {
        slideWidth = SLIDER_WIDTH
        difference = (getParentWidth() / 2).toFloat() - slideWidth
        materialView?.setDifferenceOffset(difference)
        val maxContentWidth = getParentWidth() + RADIUS.toInt() * 2
        val contentWidth = maxContentWidth.coerceAtMost(width)
        val w = contentWidth + slideWidth * 2
        val marginParams = layoutParams ?: return
        marginParams.width = w
        val showSize = (pip as? AllMaterial)?.lineManager?.getShowSize() ?: 0
        // Two line heights per shown line, plus trackHeight in edit mode or LINE_MIN_VALUE
        // otherwise.
        marginParams.height =
            showSize * LINE_HEIGHT + showSize * LINE_HEIGHT + (if (editMode) trackHeight else LINE_MIN_VALUE)
        scrollDifference = (if (w == maxContentWidth + slideWidth * 2) {
            RADIUS.toInt() + slideWidth
        } else slideWidth).toFloat()
        layoutParams = marginParams
    }


    override fun getPipType() = 6

    override fun getClipId(): String {
        return ""
    }

    override fun change(hve: CustomSubHVEAsset) {
    }

    override fun resetPointAndSize() {
        trackIndex = getAssetTrackIndex()
        resetIndex()
    }

    override fun getOriginIndex(): Int {
        return getAssetTrackIndex()
    }

    override fun getPosition(): Int {
        return getAssetPosition()
    }

    fun resetIndex() {
        // Centres the view inside its track slot; with trackIndex 0 this is (trackHeight -
        // viewHeight) / 2.
        y = trackIndex.toFloat() * trackHeight + (trackHeight - viewHeight) / 2
    }

    override fun slideByLeft(dx: Float) {

    }

    override fun slideByRight(dx: Float, callback: () -> Unit) {

    }

    override fun dragPointByLeft(left: Float, trackIndex: Int) {
    }

    override fun getStartBorder(): Float {
        return max(0F, startBorder)
    }

    /**
     * Clamped to TimeRatioManager.totalWidth, just as the start border is clamped to 0.
     */
    override fun getEndBorder(): Float {
        return min(endBorder, TimeRatioManager.totalWidth)
    }

    override fun dragPointByRight(right: Float, trackIndex: Int) {
    }

    override fun dragPointBySmooth(dx: Int, trackIndex: Int) {
    }

    override fun changeMaterialText(text: String) {
    }

    private fun getAssetPosition(): Int {
        return 0
    }

    private fun getAssetTrackIndex(): Int {
        return 0
    }

    /**
     * Returning true lets every drawFrame branch in calTranslation fire.
     */
    override fun isNeedInvalidate(): Boolean {
        return true
    }
    override fun setSelected(selected: Boolean) {
    }

    override fun resetOffset(offset: Int) {
        super.resetOffset(offset)
        // The child stays at 0 until the offset passes startScroll plus half the parent width.
        // After that its offset grows with the scroll and is corrected by the x that
        // super.resetOffset has just computed.
        val x = if (offset.toFloat() < startScroll + getParentWidth() / 2) {
            0F
        } else {
            offset.toFloat() - difference + this.x - startScroll
        }
        materialView?.resetOffset(x.toInt())
    }

    override fun onClick(v: View?) {
    }
}
