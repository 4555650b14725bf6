/*
 * Shows one sub-material (audio, sticker, text, picture, video, filter or effect) as an item on a
 * timeline lane, with a child IMaterialView chosen by asset subtype. createContent must run first:
 * it binds the asset and listener, registers with TimeRatioManager and builds the child.
 * onTimeRationChange then turns the asset's times into startScroll/endScroll distances, trim
 * borders, a width and a lane-based y. Touches on a selected item's edge handles become trim drags
 * reported through OnSubMaterialListener, while other touches go to a gesture detector for taps
 * and long presses. recycleAsset undoes the registration.
 */
package com.callevex.vedioc.vc.panl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.FileUtils
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.AUDIO
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.EFFECT
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.FILTER
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.IMAGE
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.STICKER
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.VIDEO
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType.WORD
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp
import com.callevex.vedioc.vc.panl.view.AudioTrackLayout
import com.callevex.vedioc.vc.panl.view.EffectTrackView
import com.callevex.vedioc.vc.panl.view.PipVideoFrameView
import com.callevex.vedioc.vc.panl.view.StickerTrackView
import com.callevex.vedioc.vc.panl.view.TextTrackView
import kotlin.math.max


/**
 * These values match the actionFlags bits in onTouchEvent: 2 and 4 mark a press on the left or
 * right handle, and 3 and 5 add the moved bit 1.
 */
const val SLIDER_RESET = 0
const val LEFT_SLIDER_DOWN = 2
const val LEFT_SLIDER_MOVE = 3
const val RIGHT_SLIDER_DOWN = 4
const val RIGHT_SLIDER_MOVE = 5


class MaterialTrackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseTrackLayout(context, attrs), TimeRatioManager.OnTimeRatioChangeListener, View.OnClickListener {
    /**
     * Border stroke width, also used as the child's top and bottom margin so the content sits
     * inside the border.
     */
    private val LINE_HEIGHT = getDp(2).toFloat()

    /**
     * Width of each edge handle in pixels; touches this close to either edge count as handle
     * touches.
     */
    private val SLIDER_WIDTH = getDp(18)

    private val RADIUS = getDp(5).toFloat()

    /**
     * Height of one lane row; y is a multiple of it, with the item centred by half the gap to
     * viewHeight.
     */
    var trackHeight = getDp(40)

    var viewHeight = getDp(30)

    private var listener: OnSubMaterialListener? = null

    private var materialView: IMaterialView? = null

    private var asset: CustomSubHVEAsset? = null

    private var effectAsset: HVEEffect? = null

    /**
     * Lowest startScroll a left trim may reach, in timeline distance; getStartBorder clamps it to
     * 0.
     */
    private var startBorder = 0f

    /**
     * Highest endScroll a right trim may reach; its limit depends on the subtype.
     */
    private var endBorder = 0f

    private var lastRawX = 0

    /**
     * Bit set for the current gesture: 2 or 4 for a press on a handle, plus 1 once it has moved.
     */
    private var actionFlags = 0

    private val leftSlideDrawable: Drawable by lazy {
        resources.getDrawable(R.drawable.ic_home_frame_left)
    }


    private val rightSlideDrawable: Drawable by lazy {
        resources.getDrawable(R.drawable.ic_home_frame_right)
    }

    /**
     * Receives only touches outside the handle zones, fed by isNeedPress.
     */
    private val pressGestureListener: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent?) {
                super.onLongPress(e)
                if (getPipType() == 6) return
                listener?.onLongClickListener(this@MaterialTrackLayout)
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                clickSelected(!isSelected)
                return super.onSingleTapUp(e)
            }
        })
    }

    private val borderPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = LINE_HEIGHT
        }
    }


    /**
     * Is 0 when there is no parent view group or it has not been laid out yet.
     */
    private val parentWidth: Int
        get() {
            var width = 0
            if (parent is ViewGroup) {
                width = (parent as ViewGroup).width
            }
            return width
        }

    override fun getClipId(): String {
        return asset?.uuid ?: ""
    }

    /**
     * Type 6 means no asset is bound and blocks selection and long press; an unlisted subtype
     * gives 101.
     */
    override fun getPipType(): Int {
        asset ?: return 6
        return when (asset?.subType) {
            AUDIO -> 102

            STICKER -> 103

            WORD -> 104

            IMAGE, VIDEO -> 105

            FILTER -> 107

            EFFECT -> 106

            else -> 101
        }
    }

    override fun getHwAsset(): CustomSubHVEAsset? {
        return asset
    }

    init {
        setWillNotDraw(false)
        // A click listener makes the view clickable, so super.onTouchEvent consumes the gesture
        // even though onClick does nothing.
        setOnClickListener(this)
        setBackgroundColor(Color.TRANSPARENT)
        alpha = 1f
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (canvas == null) return

        // Handles and border appear only while selected; the border is inset by half the stroke so
        // the stroke stays between the handles and inside the bounds.
        if (isSelected) {
            leftSlideDrawable.setBounds(0, 0, SLIDER_WIDTH, this.height)
            leftSlideDrawable.draw(canvas)
            rightSlideDrawable.setBounds(this.width - SLIDER_WIDTH, 0, this.width, this.height)
            rightSlideDrawable.draw(canvas)
            canvas.drawRoundRect(
                SLIDER_WIDTH + LINE_HEIGHT / 2,
                LINE_HEIGHT / 2,
                width.toFloat() - SLIDER_WIDTH - LINE_HEIGHT / 2,
                height - LINE_HEIGHT / 2, RADIUS, RADIUS, borderPaint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false for a down on a handle of an unselected item declines the whole gesture.
        if (!checkCanSelect(event)) return false
        isNeedPress(event)
        event ?: return super.onTouchEvent(event)
        val posX = event.x.toInt()
        val poxY = event.y.toInt()
        // Computed before lastRawX is updated, so it is the step since the previous event: a down
        // at raw x 100 then a move to 112 gives dx 12.
        val dx = event.rawX.toInt() - lastRawX
        var flag = false

        // Flag bits: 2 = pressed on the left handle, 4 = pressed on the right handle, 1 = moved
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX.toInt()
                // Only a selected item can start a trim; on a narrow item where both ranges
                // contain posX, the left handle wins because it is checked first.
                actionFlags = when {
                    posX in 0..SLIDER_WIDTH && isSelected -> 2

                    posX in width - SLIDER_WIDTH..width && isSelected -> 4

                    else -> 0
                }

                if (actionFlags == 2 || actionFlags == 4) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                lastRawX = event.rawX.toInt()
                // A left press becomes 3 and a right press 5; a plain press becomes 1, which
                // triggers nothing here.
                actionFlags = actionFlags or 1

                when (actionFlags) {
                    3 -> {
                        listener?.onLeftSlide(this, dx, event.rawX, event.x)
                    }

                    5 -> {
                        // The last argument is the touch distance from the right edge, mirroring
                        // event.x on the left.
                        listener?.onRightSlide(this, dx, event.rawX, width - event.x)
                    }

                    else -> {

                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only the dragged edge's time is reported: a left trim sends the start time with
                // end 0, a right trim the end time with start 0.
                if (actionFlags == 3) {
                    val leftTime: Long = TimeRatioManager.getTimeByDistance(startScroll.toInt())
                    Log.d("lxx", "左边子素材裁剪，裁剪后时间节点= $leftTime  滚动距离为= " + startScroll)
                    asset?.let {
                        listener?.onSlideFinished(
                            this,
                            it,
                            leftTime,
                            0,
                            trackIndexs,
                            true
                        )
                    }
                } else if (actionFlags == 5) {
                    // The right edge time comes from getSuperTimeByDistance rather than
                    // getTimeByDistance.
                    val rightTime: Long = TimeRatioManager.getSuperTimeByDistance(endScroll.toInt())
                    Log.d("lxx", "右边子素材裁剪，裁剪后时间节点= $rightTime  滚动距离为= " + endScroll)
                    asset?.let {
                        listener?.onSlideFinished(
                            this,
                            it,
                            0,
                            rightTime,
                            trackIndexs,
                            false
                        )
                    }
                }

                // A trim gesture is consumed here; any other gesture falls through to the default
                // handling.
                flag = (actionFlags == 3
                        || actionFlags == 5)
                actionFlags = 0
                parent.requestDisallowInterceptTouchEvent(false)

                if (flag) {
                    return flag
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Does nothing when the state is unchanged or no asset is bound; otherwise stores it, tells
     * the listener and redraws the handles.
     */
    override fun clickSelected(isSelected: Boolean){
        if (isSelected == this.isSelected) return
        if (getPipType() == 6) return
        this.isSelected = isSelected
        listener?.onClickListener(this, isSelected)
        invalidate()
    }

    /**
     * Only a video visible asset makes the child replay its source; every change recomputes
     * geometry.
     */
    override fun change(asset: CustomSubHVEAsset) {
        this.asset = asset
        val visibleAsset = asset.visibleAsset
        if (visibleAsset != null && visibleAsset.type === HVEAsset.HVEAssetType.VIDEO) {
            materialView?.replaySource(visibleAsset)
        }

        onTimeRationChange(false)
        Log.d(
            "lxx",
            "PipVideoFrame-ini change :id= "
                    + asset.uuid
                    + ", start= "+ asset.startTime + ", end= "
                    + asset.endTime + " , trim-in= "
                    + asset.trimIn + ", trim-out= " + asset.trimOut + ", duration= " + asset.duration
                    + ", 原始时长=" + asset.originLength
        )
    }

    override fun changeMaterialText(text: String) {
        (materialView as? TextTrackView)?.refreshText(text)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        asset ?: return
        // Lifts the selected item above its siblings so its handles are not covered.
        z = if (isSelected) 10f else 0f
    }

    fun createContent(
        trackHeight: Int,
        viewHeight: Int,
        listener: OnSubMaterialListener,
        asset: CustomSubHVEAsset? = null
    ) {
        // Without an asset nothing is bound, no listener is registered and no child is created.
        asset ?: return

        this.asset = asset
        this.listener = listener
        this.trackHeight = trackHeight
        this.viewHeight = viewHeight

        // recycleAsset must be called to remove this registration again.
        TimeRatioManager.addListener(this)

        // A WORD asset whose visible asset is not an HVEWordAsset gets no new child.
        when (asset.subType) {
            AUDIO -> {
                val fileNameNoExtension: String =
                    FileUtils.getFileNameNoExtension(asset.path)
                materialView = AudioTrackLayout(context, null, 1,
                    text = fileNameNoExtension
                )
            }

            STICKER -> materialView = StickerTrackView(context)

            WORD -> if (asset.visibleAsset is HVEWordAsset) {
                val text: String = (asset.visibleAsset as HVEWordAsset).text
                materialView = TextTrackView(context, text = text)
            }

            IMAGE, VIDEO -> materialView = PipVideoFrameView(context)
            else -> materialView =
                EffectTrackView(context, text = asset.effectAsset.options.effectName, isFilter = asset.isFilter)

        }

        materialView?.also {(it as? View)?.also { view ->
            val params: FrameLayout.LayoutParams = generateDefaultLayoutParams()
            params.topMargin = LINE_HEIGHT.toInt()
            params.leftMargin = SLIDER_WIDTH
            params.rightMargin = SLIDER_WIDTH
            params.bottomMargin = LINE_HEIGHT.toInt()
            addView(view, params)

            // Posted so the parent has a width by then; visible assets go through setSource, all
            // others through setEffectSource.
            view.post {
                if (asset.isVisibleAsset) {
                    val visibleAsset = asset.visibleAsset
                    it.setSource(visibleAsset, (parentWidth / 2))
                } else {
                    val effectAsset = asset.effectAsset
                    it.setEffectSource(effectAsset, (parentWidth / 2))
                }
            }

        }}

        onTimeRationChange(false)
        requestLayout()

        // difference was just set by resetWidth to half the parent width minus one handle width.
        x = startScroll + difference
    }

    override fun onTimeRationChange(isRationChange: Boolean) {
        asset ?: return

        materialView?.resetTempOffset()

        startScroll = TimeRatioManager.getDistanceByTime(asset!!.startTime).toFloat()
        endScroll = TimeRatioManager.getDistanceByTime(asset!!.endTime).toFloat()

        startBorder = 0f
        endBorder = asset!!.originLength.toFloat()
        when (asset?.subType) {
            // Audio and video may be stretched back over trimmed-off material; trims are divided
            // by speed first, so trimIn 2000 at speed 2 puts the left border the distance of 1000
            // time units before startScroll.
            AUDIO, VIDEO -> {
                startBorder = startScroll - TimeRatioManager.getDistanceByTime((asset!!.trimIn / asset!!.speed).toLong())
                endBorder = endScroll + TimeRatioManager.getDistanceByTime((asset!!.trimOut / asset!!.speed).toLong())
            }

            // Stickers, text and pictures have no end limit, filters and effects stop at the
            // timeline width, other subtypes at their current end.
            STICKER, WORD, IMAGE -> {
                endBorder = Int.MAX_VALUE.toFloat()
            }

            FILTER, EFFECT -> {
                endBorder = TimeRatioManager.totalWidth.toFloat()
            }

            else -> endBorder = endScroll
        }

        resetWidth()
        materialView?.resetScroll()
        trackIndex = assetTrackIndex
        val originY = y
        // With trackIndex 2, trackHeight 120 and viewHeight 90 pixels, y is 240 + 15 = 255; the
        // gap uses integer division.
        y = trackIndex * trackHeight.toFloat() + (trackHeight - viewHeight) / 2
        if (originY != y) {
            parent?.requestLayout()
        }

        calTranslation(offset)
    }

    /**
     * The span is capped at the parent width plus two radii, then one handle width is added per
     * side: with parent 1080, radius 15 and handle 54, a span of 300 gives 408 and a span of 2000
     * gives 1218.
     */
    fun resetWidth(originDis: Int = (endScroll - startScroll).toInt()) {
        slideWidth = SLIDER_WIDTH
        difference = parentWidth / 2 - slideWidth.toFloat()
        materialView?.setDifferenceOffset(difference)

        val parentWidth = this.parentWidth + RADIUS.toInt() * 2
        val newWidth: Int = minOf(parentWidth, originDis) + slideWidth * 2
        // An unchanged width skips the relayout, so height is set to viewHeight only when the
        // width changes.
        if (newWidth == this.layoutParams.width) {
            return
        }

        val params: ViewGroup.LayoutParams = this.layoutParams ?: return
        params.width = newWidth
        params.height = viewHeight
        // A capped width also counts the radius in scrollDifference.
        scrollDifference =
            if (newWidth == parentWidth + slideWidth * 2) (slideWidth + RADIUS.toInt()).toFloat() else slideWidth.toFloat()

        this.layoutParams = params
    }

    /**
     * Passes every non-down event and any down on a selected item.
     */
    fun checkCanSelect(event: MotionEvent?): Boolean {
        event ?: return true
        if (event.action != MotionEvent.ACTION_DOWN) {
            return true
        }
        // An unselected item can't be pressed on its slide handles
        return if (isSelected) true else !((0f <= event.x && event.x <= slideWidth)
                || ((width - slideWidth) <= event.x && event.x <= width))
    }

    /**
     * After this getPipType returns 6, so taps and long presses do nothing.
     */
    override fun recycleAsset() {
        asset = null
        effectAsset = null
        TimeRatioManager.removeListener(this)
    }

    /**
     * Handle-zone touches skip the detector so dragging a handle cannot toggle selection or fire a
     * long press.
     */
    fun isNeedPress(event: MotionEvent?) {
        event ?: return
        if ((0 <= event.x && event.x <= slideWidth)
            || ((width - slideWidth) <= event.x && event.x <= width)
        ) return
        pressGestureListener.onTouchEvent(event)
    }

    override fun resetPointAndSize() {
        alpha = 1f
        trackIndex = assetTrackIndex
        resetIndex()
        onTimeRationChange(false)
    }

    fun getOriginStartScroll(pip: CustomSubHVEAsset): Float {
        return TimeRatioManager.getDistanceByTime(pip.startTime).toFloat()
    }

    override fun getOriginIndex(): Int {
        return assetTrackIndex
    }

    /**
     * Moves from the asset's stored start, not the current position, so dx is the total drag; the
     * width is kept and clamped to 0 and totalWidth. With width 200, totalWidth 1000, stored start
     * 900 and dx 50 the end would be 1150, so it becomes 1000 and the start 800.
     */
    override fun dragPointBySmooth(dx: Int, trackIndex: Int) {
        val asset = this.asset ?: return

        val originWidth = endScroll - startScroll
        startScroll = (getOriginStartScroll(asset) + dx).coerceAtLeast(0f)
        endScroll = startScroll + originWidth
        if (endScroll > TimeRatioManager.totalWidth) {
            endScroll = TimeRatioManager.totalWidth.toFloat()
            startScroll = endScroll - originWidth
        }

        // A track index of 0 keeps the current lane.
        if (trackIndex != 0) {
            this.trackIndex = trackIndex
        }

        resetIndex()
        calTranslation(offset)

    }

    /**
     * Unlike dragPointBySmooth there is no clamping and the given lane is always applied.
     */
    override fun dragPointByLeft(left: Float, trackIndex: Int) {
        val originWidth = endScroll - startScroll
        startScroll = left
        endScroll = startScroll + originWidth
        this.trackIndex = trackIndex
        resetIndex()
        calTranslation(offset)
    }

    override fun dragPointByRight(right: Float, trackIndex: Int) {
        val originWidth = endScroll - startScroll
        endScroll = right
        startScroll = endScroll - originWidth
        this.trackIndex = trackIndex
        resetIndex()
        calTranslation(offset)
    }

    /**
     * Moves only the start edge, resizing the item, and shifts the child by the same amount as a
     * temporary offset.
     */
    override fun slideByLeft(dx: Float) {
        startScroll += dx
        materialView?.setTempOffset(dx.toInt())
        resetWidth()
        calTranslation(offset)
    }

    /**
     * The callback runs before the child offset is recomputed and the child redraws.
     */
    override fun slideByRight(dx: Float, callback: () -> Unit) {
        endScroll += dx
        resetWidth()
        calTranslation(offset)

        callback()
        resetOffset(offset)

        materialView?.drawFrame()
    }

    fun isPip(): Boolean {
        return asset?.subType == IMAGE || asset?.subType == VIDEO
    }

    fun isSticker(): Boolean {
        return asset?.subType == STICKER || asset?.subType == WORD
    }

    fun resetIndex() {
        y = trackIndex * trackHeight.toFloat() + (trackHeight - viewHeight) / 2
    }

    /**
     * Pip, sticker and text assets use their lane index directly; every other subtype sits one row
     * lower.
     */
    private val assetTrackIndex: Int
        get() = asset?.let {
            if (!isPip() && !isSticker()) it.laneIndex + 1 else it.laneIndex
        } ?: 0

    private val assetPosition: Int
        get() = asset?.index ?: 0

    override fun getPosition(): Int {
        return assetPosition
    }

    override fun getStartBorder(): Float {
        return max(0f, startBorder)
    }

    /**
     * Sticker, text, audio, picture and video borders are returned as is; others are capped at the
     * timeline width.
     */
    override fun getEndBorder(): Float {
        return when (asset?.subType) {
            STICKER, WORD, AUDIO, IMAGE, VIDEO -> endBorder

            else -> endBorder.coerceAtMost(TimeRatioManager.totalWidth.toFloat())
        }
    }

    /**
     * Until the offset reaches startScroll plus half the parent width the child gets 0; after that
     * it gets offset minus difference and startScroll plus the current x.
     */
    override fun resetOffset(offset: Int) {
        super.resetOffset(offset)
        var diff = offset.toFloat()
        if (diff < startScroll + parentWidth / 2) {
            diff = 0f
        } else {
            diff -= this.difference
            diff += x
            diff -= startScroll
        }
        materialView?.resetOffset(diff.toInt())
    }

    override fun isNeedInvalidate(): Boolean {
        return true
    }


    override fun onClick(v: View?) {

    }

    interface OnSubMaterialListener {
        fun onLeftSlide(view: BaseTrackLayout, dx: Int, pointX: Float, x: Float): Float

        /**
         * x is the touch distance from the item's right edge.
         */
        fun onRightSlide(view: BaseTrackLayout, dy: Int, pointX: Float, x: Float): Float

        /**
         * Called once when a trim ends; isLeft tells which edge's time is set, and the other is 0.
         */
        fun onSlideFinished(
            view: BaseTrackLayout,
            asset: CustomSubHVEAsset,
            startTime: Long,
            endTime: Long,
            trackIndex: Int,
            isLeft: Boolean
        )

        fun onLongClickListener(view: BaseTrackLayout)

        fun onClickListener(view: BaseTrackLayout, isSelected: Boolean)
    }
}
