/*
 * Lays out a horizontally scrolling timeline: it draws time labels and a fixed centre playhead
 * line, and it hosts a vertical material panel below a fixed top margin. Touch input is split
 * three ways: pinch-zoom, tap-to-deselect, and a long-press drag whose events go to an outside
 * listener. Pinch spans go to TimeRatioManager to change the scale, and the view then recomputes
 * its total width and scroll from frames, so the frame under the playhead stays put. Edge-slide
 * callbacks from track views pass through checkIsScroll, which moves the dragged view and shifts
 * the views to its right; near a screen edge it starts a repeating coroutine that keeps extending
 * the clip. slideView, slidePointX and slidePointDistance hold the state of one slide until
 * onTimeChange resets them.
 */
package com.callevex.vedioc.vc.panl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.TextView
import androidx.core.view.children
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.dp
import com.callevex.vedioc.vc.panl.view.FrameView
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a CoroutineScope it uses Dispatchers.IO as its whole context, so launched jobs start off the
 * main thread and autoSeek switches to Main for view work.
 */
class MaterialScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameViewGroup(context, attrs), TimeRatioManager.OnTimeRatioChangeListener,
    MaterialLayout.OnPipMaterialListener, CoroutineScope {
    /**
     * Width of the playhead line that draw centres on width / 2 in scrolled coordinates.
     */
    private val LINE_WIDTH: Int = 3.dp
    private val muteTextWidth: Int = 50.dp
    private val muteClipPadding: Int by lazy { 12.dp }
    private val backgroundColor: Int by lazy { Color.parseColor("#131319") }
    /**
     * Creating this lazily also adds it as a child, and init touches it first. Inside apply, width
     * is the new TextView's own width, so draw and setPlayTotalTime later place it against this
     * view's width. The height of -2 is the WRAP_CONTENT value.
     */
    private val tvMuteClips: TextView by lazy {
        TextView(context).apply {
            compoundDrawablePadding = 3.dp
            textSize = 8f
            text = "Unmute"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#EDEDF7"))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, R.drawable.icon_sound_on, 0, 0
            )
            y = 49.dp.toFloat()
            x = (this.width / 2 - muteTextWidth).toFloat() - muteClipPadding
            this@MaterialScrollView.addView(this, muteTextWidth, -2)
        }
    }
    private val textPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL;
            color = Color.parseColor("#4cffffff"); // 画笔颜色
            textAlign = Paint.Align.CENTER;
            textSize = 10.dp.toFloat()
        }
    }
    /**
     * Baseline y of the time labels drawn by drawTimeText.
     */
    private val TEXT_BOTTOM = 20.dp
    /**
     * Distance each auto-seek step moves the edge, negated for leftward steps.
     */
    private val MIN_SLIDE_OFFSET = 20.dp
    /**
     * Band at each screen edge where a resting finger starts auto-seek.
     */
    private val SCOPE_WIDTH = 40.dp
    /**
     * Last finger x of an edge slide, in view coordinates. The value -1 matches no band in
     * checkIsScroll, so it means no slide is in progress.
     */
    private var slidePointX: Float = 0f
    val mVScrollView: MaterialVScrollView by lazy { MaterialVScrollView(context) }
    /**
     * onScaleBegin stores the starting span as a frame, and it stores the frame under the centre
     * line. Label frame 0 is drawn at width / 2, so scrollX is the distance of the frame at the
     * playhead. onScale passes each new span to calTimeRatio.
     */
    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(
            context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                    startScaleSpan = (detector?.currentSpan ?: 0F)
                    startScaleFrame = TimeRatioManager.getFrameFromDistance(startScaleSpan)
                    currentFrame = TimeRatioManager.getFrameFromDistance(scrollX.toFloat())
                    return super.onScaleBegin(detector)
                }

                override fun onScale(detector: ScaleGestureDetector?): Boolean {
                    detector ?: return super.onScale(detector)
                    calTimeRatio(detector.currentSpan)
                    return super.onScale(detector)
                }

                override fun onScaleEnd(detector: ScaleGestureDetector?) {
                    super.onScaleEnd(detector)

                }
            })
    }
    /**
     * Set by a long press. While true, intercept and onTouchEvent send every event to the
     * listener, and UP or CANCEL clears it.
     */
    private var isNeedExposeTouchEvent = false
    private var startScaleSpan: Float = 0F
    private var startScaleFrame = 0
    private var currentFrame = 0
    private var listener: OnMaterialChangeListener? = null

    private val paint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }
    }
    private val pointPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#4cffffff")
            isAntiAlias = true
            isDither = true
        }
    }
    /**
     * Grab offset taken from the first leftX or rightX of a slide, with 0 meaning not yet taken. A
     * first value of exactly 0 is taken again on the next callback.
     */
    private var slidePointDistance = 0F
    /**
     * Single and double taps ask each main-track view whether to drop selection. The views receive
     * x shifted by scrollX into content coordinates, and the panel receives y shifted by its top.
     * onDoubleTapEvent returns false rather than claiming the event.
     */
    private val clickGestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                e ?: return super.onSingleTapUp(e)
                viewMap.values.toList()
                    .forEach { it.isNeedUnSelectedWithTouch(this@MaterialScrollView.scrollX + e.x, e.y) }
                mVScrollView.isNeedUnSelectedWithTouch(
                    e.x, e.y - mVScrollView.top
                )
                return super.onSingleTapUp(e)
            }

            override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                e ?: return super.onDoubleTapEvent(e)
                viewMap.values.toList()
                    .forEach { it.isNeedUnSelectedWithTouch(this@MaterialScrollView.scrollX + e.x, e.y) }
                mVScrollView.isNeedUnSelectedWithTouch(
                    e.x, e.y - mVScrollView.top
                )
                return false
            }
        })
    }
    private var stride = 0F
    private var strideFrame = 0

    init {
        // Unbounded until calTimeRatio derives a real width from the total frame.
        mTotalWidth = Int.MAX_VALUE
        setBackgroundColor(backgroundColor)
        // The button's selected flag doubles as the mute flag, so each tap flips it and reports
        // the new value.
        tvMuteClips.setOnClickListener {
            it.isSelected = !it.isSelected
            setMuteState(it.isSelected)
            listener?.muteClips(it.isSelected)
        }
        TimeRatioManager.addListener(this)
        slidePointX = -1f
        //定义素材布局
        generateDefaultLayoutParams().let {
            it.topMargin = MATERIAL_TOP_MARGIN
            addView(mVScrollView, it)
        }
        mVScrollView.setMaterialListener(this)
    }

    /**
     * Track view being edge-dragged, read by checkIsScroll and by every autoSeek round.
     */
    private var slideView: BaseTrackView? = null

    fun setMaterialChangeListener(listener: OnMaterialChangeListener) {
        this.listener = listener
    }

    /**
     * Keeps the panel's horizontal offset in step with this view's scroll.
     */
    override fun refreshChildView() {
        super.refreshChildView()
        mVScrollView.resetOffset(scrollX)
    }

    override fun onScrollTimeChanged(frame: Int, time: Long) {
        listener?.onFrameChanged(frame, time)
    }

    /**
     * Children draw first, then the ruler and playhead go over them. The line runs from 30dp to
     * the bottom at scrollX + width / 2, so it stays at screen centre as content scrolls. The mute
     * button is placed again on each draw.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        canvas ?: return
        drawTimeText(canvas)
        canvas.drawRoundRect(
            scrollX.toFloat() + (width - LINE_WIDTH).toFloat() / 2,
            30.dp.toFloat(),
            scrollX + (width + LINE_WIDTH) / 2f,
            height.toFloat(),
            (LINE_WIDTH).toFloat(),
            LINE_WIDTH.toFloat(),
            paint
        )
        tvMuteClips.x = (this@MaterialScrollView.width / 2 - muteTextWidth).toFloat() - muteClipPadding
    }

    /**
     * Label n is drawn at width / 2 + n * stride and shows frame strideFrame * n. In the existing
     * example, index 3 with stride 100 and width 1080 lands at x 840 with its dot at 790.
     */
    fun drawTimeText(canvas: Canvas) {
        stride = TimeRatioManager.getTimeStrideDistance()
        strideFrame = TimeRatioManager.getTimeStride()
        // Start two strides before the first visible label, so labels partly off the left edge
        // still draw. Labels are offset by half the width, so for example stride 100px, width 1080
        // and scrollX 1090 give (1090 - 540) / 100 = 5, minus 2 = 3 as the first label index.
        val maxCount = kotlin.math.max(((scrollX - width / 2) / stride).toInt() - 2, 0)
        // This covers the visible width plus four extra strides. With width 1080 and stride 100,
        // ceil(10.8) + 4 = 15 labels, so indexes 3 to 17 in the example above.
        val numberCount = (ceil(width / stride)).toInt() + 4
        for (i in 0 until numberCount) {
            val startFrame = strideFrame * (maxCount + i)
            // Stops at the first label past the total frame, so nothing is drawn after the content
            // ends.
            if (startFrame > mTotalFrame) break
            val str = TimeRatioManager.getTimeFormatFromFrame(startFrame)
            // 在一系列固定的X坐标处写数字
            val x: Float = width / 2 + (maxCount + i) * stride
            canvas.drawText(
                str,  // 文本
                x,  // x
                TEXT_BOTTOM.toFloat(),  // y
                textPaint // 画笔
            )


            // Each dot sits halfway to the previous label, and index 0 has no earlier label to
            // pair with.
            if (maxCount + i != 0) {
                canvas.drawCircle(x - stride / 2, 16.dp.toFloat(), 1.5.dp.toFloat(), pointPaint)
            }
        }
    }

    /**
     * During a long-press drag this steals every event from the children. Multi-pointer events
     * only feed the scale detector here, and super still decides interception.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (isNeedExposeTouchEvent) {
            listener?.onInterceptTouchEvent(ev)
            return true
        }
        if (ev != null && ev.pointerCount >= 2) {
            scaleGestureDetector.onTouchEvent(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The tap detector sees every event before the children unless isCanNotSelected is set. UP or
     * CANCEL also clears the isMaterialDragged flag that slideScroll sets.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isCanNotSelected) return super.dispatchTouchEvent(ev)
        clickGestureDetector.onTouchEvent(ev)
        if (ev == null) return super.dispatchTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_MOVE) {
            isNotClick = true
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            isMaterialDragged = false
            isNotClick = false
        }
        return super.dispatchTouchEvent(ev)
    }

    var isNotClick = false
    /**
     * The branches run in order: long-press forwarding first, then pinch, then normal scrolling
     * through super.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            Log.d("MaterialScrollView", "MaterialScrollView 消费downEvent " + ev)
        }
        if (isNeedExposeTouchEvent) {
            if (ev?.actionMasked == MotionEvent.ACTION_UP || ev?.actionMasked == MotionEvent.ACTION_CANCEL) {
                isNeedExposeTouchEvent = false
            }
            listener?.onTouchEvent(ev)
            return true
        }

        if (ev != null && ev.pointerCount >= 2) {
            scaleGestureDetector.onTouchEvent(ev)
            return true
        }
        return super.onTouchEvent(ev)
    }

    /**
     * With startScaleFrame fixed, the new span sets the ratio, and the total width is recomputed
     * as the view width plus the distance of the last frame. For example, width 1080 and distance
     * 5000 give 6080, so the last frame can still reach the centre line. Scrolling to the distance
     * of currentFrame keeps the frame at the playhead.
     */
    fun calTimeRatio(dSpan: Float) {
        val spanDistance = dSpan
        TimeRatioManager.setTimeRatioWithDistanceAndTime(startScaleFrame, spanDistance)
        mTotalWidth = this.width + TimeRatioManager.getDistance(mTotalFrame).toInt()
        invalidate()
        scrollTo(TimeRatioManager.getDistance(currentFrame).toInt(), 0)
    }

    /**
     * From here until UP or CANCEL, events are sent to the listener instead of scrolling.
     */
    override fun onLongClickListener(ev: MotionEvent?, id: String, view: BaseTrackView) {
        listener?.onLongPress(ev, id)
        isNeedExposeTouchEvent = true
    }

    /**
     * newX is how far the finger sits past the view's on-screen left plus the grab offset. For
     * view.x 600, scrollX 200, offset 30 and pointX 450, the left is 400 and newX is 20. This view
     * then scrolls by the negated amount that the edge actually moved.
     */
    override fun onLeftSlide(
        view: BaseTrackView, dx: Int, pointX: Float, leftX: Float, slideWidth: Int
    ) {
        if (slideView != view) {
            slideView = view
        }
        if (slidePointDistance == 0F) {
            slidePointDistance = leftX
        }
        isDragSlide = true
        this.slidePointX = pointX
        val lenthX = this@MaterialScrollView.width
        val endX = view.x - scrollX
        val newX = (pointX - (endX + slidePointDistance)).toInt()
        var scrollX = 0;
        scrollX = -checkIsScroll(true, newX)
        Log.d("MaterialScrollView", "onLeftSlide= ${scrollX}")
        if (scrollX != 0) {
            scrollBy(scrollX, 0)
        }
    }

    /**
     * Works in content coordinates, because it adds scrollX to the finger. Scrolling for this edge
     * happens only in autoSeek's callback, not from the returned value.
     */
    override fun onRightSlide(
        view: BaseTrackView, dx: Int, pointX: Float, rightX: Float, slideWidth: Int
    ) {
        isDragSlide = true
        if (slideView != view) {
            slideView = view
        }
        slidePointX = pointX
        if (slidePointDistance == 0F) {
            slidePointDistance = rightX
        }
        val endX = view.getEndOffsets() + slideWidth
        var newX: Int = ((pointX + scrollX) - (endX + slidePointDistance)).toInt()
        val scrollX = checkIsScroll(false, newX)
    }

    /**
     * The dragged view applies dx and returns how far it really moved, and every track view to its
     * right shifts by that amount, negated for the left edge. Auto-seek starts only when the full
     * dx was applied and no job is active. A finger in the left band steps by -MIN_SLIDE_OFFSET, a
     * finger in the right band steps by +MIN_SLIDE_OFFSET, and a finger between the bands cancels
     * the job.
     */
    @SuppressLint("WrongConstant")
    fun checkIsScroll(
        isLeft: Boolean, dx: Int, rightBound: Float = 0F
    ): Int {
        val scollX = dx
        // Moving back into the middle band stops any running auto-seek before the new move is
        // applied.
        if (SCOPE_WIDTH <= slidePointX && slidePointX <= width - SCOPE_WIDTH) {
            autoSeekJob?.cancel()
        }
        val view = slideView ?: return 0
        val resetRightRealMoveX = view.resetLayoutBySlideOutSide(isLeft, scollX)
        var isScroll = resetRightRealMoveX == scollX
        //检查被该素材挤开的其他素材是否需要重新布局
        this@MaterialScrollView.children.filter { it.x > view.x }
            .map { (it as? BaseTrackView) }.filterNotNull().let {
                it.forEach { view ->
                    var moveX: Int
                    if (isLeft) {
                        moveX = -resetRightRealMoveX
                    } else {
                        moveX = resetRightRealMoveX
                    }
                    view.scrollStartBy(moveX)
                }
            }

        if (!isScroll) {
            return resetRightRealMoveX
        }
        if (autoSeekJob?.isActive == true) {
            return resetRightRealMoveX
        }
        var slideOffset = MIN_SLIDE_OFFSET
        if (isLeft) {
            slideOffset = -MIN_SLIDE_OFFSET
            if (0 <= slidePointX && slidePointX <= SCOPE_WIDTH) {
                startAutoSeek(isLeft, slideOffset, rightBound)
            } else if (slidePointX > width - SCOPE_WIDTH) {
                slideOffset = MIN_SLIDE_OFFSET
                startAutoSeek(isLeft, slideOffset, rightBound)
            } else {
                autoSeekJob?.cancel()
            }
        } else {
            if (0 <= slidePointX && slidePointX <= SCOPE_WIDTH) {
                slideOffset = -MIN_SLIDE_OFFSET
                startAutoSeek(isLeft, slideOffset, rightBound)
            } else if (width - SCOPE_WIDTH <= slidePointX && slidePointX <= width) {
                slideOffset = MIN_SLIDE_OFFSET
                startAutoSeek(isLeft, slideOffset, rightBound)
            } else {
                autoSeekJob?.cancel()
            }
        }
        return resetRightRealMoveX
    }

    /**
     * Running auto-seek loop; checkIsScroll and onTimeChange cancel it.
     */
    private var autoSeekJob: Job? = null
    fun startAutoSeek(
        isLeft: Boolean,
        dx: Int,
        rightBound: Float
    ) {
        // The scope has no parent Job, so autoSeekJob is the only handle for cancelling. Every
        // cycle runs inside this same job.
        autoSeekJob = launch { autoSeek(isLeft, dx, rightBound) }
    }

    /**
     * Each round runs on Main and moves the edge by dx. For a right edge it scrolls this view by
     * the same amount, and it shifts the later track views. It then waits 100 ms and calls itself
     * again. Leaving withContext early does not stop the loop, so it runs until autoSeekJob is
     * cancelled.
     */
    suspend fun autoSeek(isLeft: Boolean, dx: Int, rightBound: Float = 0F) {
        withContext(Dispatchers.Main) {
            val view = slideView ?: return@withContext
            val resetRightRealMoveX = (view.resetLayoutBySlideOutSide(
                isLeft, dx
            ) { moveX ->
                //如果有左侧检查，那么要控制scrollView滑动（左侧滑会改变布局坐标大小，所以不判断）
                if (!isLeft) scrollBy(moveX, 0)
            })

            val isGotoEndSeek = (resetRightRealMoveX == dx)
            //同步移动位于该素材右侧的其他素材
            this@MaterialScrollView.children.filter { it.x > view.x }
                .map { it as? BaseTrackView }.filterNotNull()
                .let {
                    it.forEach { view ->
                        var moveX =
                            if (isLeft) {
                                -resetRightRealMoveX
                            } else {
                                resetRightRealMoveX
                            }
                        view.scrollStartBy(moveX)
                    }
                }
            if (!isGotoEndSeek) return@withContext
        }
        delay(100L)
        autoSeek(isLeft, dx, rightBound)
    }


    /**
     * Called at the end of an edge drag. It clears the slide state so the next slide takes a new
     * grab offset, and it stops auto-seek before reporting the new times.
     */
    override fun onTimeChange(
        asset: HVEAsset, view: BaseTrackView, startTime: Long, endTime: Long, isLeft: Boolean
    ) {
        this.slidePointX = -1f;
        this.slidePointDistance = 0F
        isDragSlide = false
        autoSeekJob?.cancel()
        listener?.onClipTimeChange(asset, startTime, endTime, isLeft)
    }

    /**
     * Clears the other FrameView children and all panel selection, so one item stays selected. The
     * listener hears of it only when nextCall is set, with scrollToStart true for any clip
     * position other than 0.
     */
    override fun onClickListener(
        view: BaseTrackView, isSelected: Boolean, isVideo: Boolean, nextCall: Boolean
    ) {
        this.children.map { it as? FrameView }.filterNotNull().filter { it != view }.forEach {
            it.resetClick(false)
        }
        unSelectMaterialAll()
        if(nextCall){
            listener?.onClipSelect(view.getClipId(), isSelected, isVideo,view.getClipPosition()!=0)
        }
    }

    override fun onClickTransition(view: BaseTrackView) {
        listener?.onSelectTransition(view.getClipId(),view.getClipPosition())
    }

    override fun clipDifferSlide(differSlide: Int) {
        listener?.clipDifferSlide(differSlide)
    }

    /**
     * Places the mute button again, sets the total frame from the time, and asks the panel to lay
     * out its materials again.
     */
    fun setPlayTotalTime(time: Long) {
        tvMuteClips.x = (this@MaterialScrollView.width / 2 - muteTextWidth).toFloat() - muteClipPadding
        resetTotalFrame(time)
        mVScrollView.requestAllMaterialLayout()
    }

    /**
     * A scale change pauses playback through the listener.
     */
    override fun onTimeRationChange(isRationChange: Boolean) {
        if (isRationChange) {
            listener?.pausePlayer()
        }
    }

    /**
     * Changes only the look. Callers keep tvMuteClips.isSelected in step, so the next tap flips
     * from the right state.
     */
    private fun setMuteState(mute: Boolean) {
        if (mute) {
            tvMuteClips.text = "mute"
            tvMuteClips.setTextColor(Color.parseColor("#4DEDEDF7"))
            tvMuteClips.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, R.drawable.icon_sound_off, 0, 0
            )
        } else {
            tvMuteClips.text = "Unmute"
            tvMuteClips.setTextColor(Color.parseColor("#EDEDF7"))
            tvMuteClips.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, R.drawable.icon_sound_on, 0, 0
            )
        }
    }

    /**
     * Sets the state from outside without calling listener.muteClips, so the change is not
     * reported back.
     */
    fun changeMuteClips(isMute: Boolean) {
        setMuteState(isMute)
        tvMuteClips.isSelected = isMute
    }

    /**
     * Returns the clip whose range holds scrollX, which is the clip under the centre line, or an
     * empty string. The ranges are inclusive, so on a shared boundary the first entry that find
     * reaches wins.
     */
    fun getCurrentClipId(): String = viewMap.entries.find {
        scrollX.toFloat() in (it.value.getStart()..it.value.getEnd())
    }?.key ?: ""

    /**
     * Only clips shown as main-track views are in viewMap.
     */
    fun isMainTrackAsset(id: String): Boolean {
        return viewMap[id] != null
    }

    fun getCurrentFrame(): Int {
        return TimeRatioManager.getFrameFromDistance(scrollX.toFloat())
    }

    /**
     * Receives clip, material, touch and playback events from this view and from the panel.
     */
    interface OnMaterialChangeListener {

        fun onSelectTransition(id: String, index: Int)
        fun onClipSelect(id: String, isSelected: Boolean, isVideo: Boolean, scrollToStart: Boolean = true)
        fun onFrameChanged(frame: Int, time: Long)
        fun onTouchEvent(ev: MotionEvent?)
        fun onInterceptTouchEvent(ev: MotionEvent?)

        fun onLongPress(ev: MotionEvent?, id: String)
        fun pausePlayer()

        fun muteClips(isMute: Boolean)

        fun onClipTimeChange(
            asset: HVEAsset, startTime: Long, endTime: Long, isLeft: Boolean
        )

        fun onPipTimeChanged(
            clipId: String,
            asset: CustomSubHVEAsset,
            startTime: Long,
            endTime: Long,
            trackIndex: Int,
            isLeft: Boolean,
            type: Int
        )

        fun onPipPointChanged(
            clipId: String,
            asset: CustomSubHVEAsset,
            newStartTime: Long,
            newEndTime: Long,
            trackIndex: Int,
            oldTrackIndex: Int,
            type: Int
        )


        fun onMaterialSelect(
            trackIndex: Int,
            id: String,
            isSelected: Boolean,
            type: Int
        )

        fun clipDifferSlide(differSlide: Int)
    }

    companion object{
         /**
          * Top offset of the material panel below the ruler and main track.
          */
         val MATERIAL_TOP_MARGIN: Int = 98.dp
        const val TAG = "MaterialScrollView"
    }

    /**
     * Returns a context with no Job, so launched coroutines have no parent to cancel them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO


    override fun onSlideFinished(
        id: String,
        asset: CustomSubHVEAsset,
        startTime: Long,
        endTime: Long,
        trackIndex: Int,
        isLeft: Boolean,
        type: Int
    ) {
        listener?.onPipTimeChanged(id, asset, startTime, endTime, trackIndex, isLeft, type)
    }

    override fun onMaterialChanged(
        id: String,
        asset: CustomSubHVEAsset,
        newStartTime: Long,
        newEndTime: Long,
        trackIndex: Int,
        oldTrackIndex: Int,
        type: Int
    ) {
        listener?.onPipPointChanged(
            id, asset, newStartTime, newEndTime, trackIndex, oldTrackIndex, type
        )
    }

    /**
     * Clears main-track selection before reporting a panel selection, so the two are never
     * selected together.
     */
    override fun onMaterialSelect(trackIndex: Int, id: String, isSelected: Boolean, type: Int) {
        viewMap.values.forEach {
            if (it.isSelected) {
                it.resetClick(false)
            }
        }
        listener?.onMaterialSelect(trackIndex, id, isSelected, type)
    }

    override fun unSelectAll() {
        viewMap.values.forEach {
            if (it.isSelected) {
                it.click(false)
            }
        }
    }

    /**
     * Clamps the target scroll to the range 0 to totalWidth. For example, scrollX 100 with dx -250
     * becomes -100 and lands at 0. isMaterialDragged stays set until dispatchTouchEvent sees UP or
     * CANCEL.
     */
    override fun slideScroll(dx: Int) {
        isMaterialDragged = true
        var adjustedDx: Int = dx
        if (scrollX + dx < 0) {
            adjustedDx = 0 - scrollX
        } else if (scrollX + dx > totalWidth) {
            adjustedDx = totalWidth - scrollX
        }

        this@MaterialScrollView.smoothScrollBy(
            adjustedDx, 0
        )
    }

    fun unSelectMaterial(id: String) {
        mVScrollView.unSelect(id)
    }

    fun unSelectMaterialAll() {
        mVScrollView.unSelectAll()
    }

    fun selectMaterial(id: String) {
        mVScrollView.select(id)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

    }

    fun setPlayTotalFrame(frame: Int) {

    }

    /**
     * Marks the view, then runs the same path as a tap. An unknown id is ignored, and needCallBack
     * controls whether the listener hears of it.
     */
    fun selectById(id: String, needCallBack: Boolean = true) {
        val view = viewMap[id]
        if (view != null) {
            view.resetClick(true)
            onClickListener(
                view, true, view.isVideo(),needCallBack
            )
        }
    }

    /**
     * Blank and unknown ids are ignored. Unlike selectById, it sends no callback by default.
     */
    fun unSelectById(id: String, needCallBack: Boolean = false) {
        if (id.isBlank()) return
        val view = viewMap[id]
        if (view != null) {
            view.resetClick(false)
            onClickListener(
                view, false, view.isVideo(),needCallBack
            )
        }
    }

    /**
     * Marks only the given view. It does not clear panel selection and does not call the listener.
     */
    fun selectByIdWithoutClick(id: String) {
        val allSelectedView = viewMap.values
        allSelectedView.forEach {
            it.resetClick(false)
        }
        val view = viewMap[id]
        if (view != null) {
            view.resetClick(true)
        }
    }
}
