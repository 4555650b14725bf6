/*
 * Shows a horizontally scrolling timeline that holds one ClipFrameView per HVEAsset and turns
 * drags, flings and programmatic seeks into a horizontal scroll offset. onInterceptTouchEvent
 * takes over a gesture once it passes touch slop, and onTouchEvent then moves the content with
 * overScrollBy. Flings and spring-backs run on scroller, smoothScrollBy animations run on
 * playScroller, and computeScroll applies both on each frame. TimeRatioManager converts between
 * scroll distance, frame and time. onScrollChanged reports time through onScrollTimeChanged only
 * while a drag, a fling or a material drag is active, and seek calls are ignored during those.
 * resetTotalFrame must set mTotalWidth before scrolling has a real bound.
 */
package com.callevex.vedioc.vc.panl

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.children
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.dp
import com.callevex.vedioc.vc.panl.view.ClipFrameView
import com.callevex.vedioc.vc.panl.view.FrameView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private const val TAG = "FrameViewGroup"

abstract class FrameViewGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FrameView.OnMaterialListener {


    companion object {
        /**
         * Time in milliseconds. In smoothScrollBy, a call made more than this long after the
         * previous one is animated; a call made sooner jumps straight to the target.
         */
        const val ANIMATED_SCROLL_GAP = 250
        const val INVALID_POINTER = -1
    }

    private var velocityTracker: VelocityTracker? = null
    private var isBeingDragged = false
    /**
     * When true, ACTION_DOWN is intercepted as well, so children never receive the gesture.
     */
    var isCanNotSelected = false//是否不能选中
    /**
     * Counts as user control: while it is set, onScrollChanged reports time, and seek and
     * smoothSeek do nothing.
     */
    var isMaterialDragged = false
    private val MIN_SCROLL_WIDTH = 50.dp / 3
    /**
     * scroller drives flings and spring-backs from touch, and its running state counts as user
     * control. playScroller drives only smoothScrollBy and is not checked by those guards.
     */
    private val scroller by lazy { OverScroller(context) }
    private val playScroller by lazy { OverScroller(context) }
    private val edgeGlowLeft by lazy { EdgeEffect(context) }
    private val edgeGlowRight by lazy { EdgeEffect(context) }
    private var mActivePointerId = INVALID_POINTER
    /**
     * Content width in pixels, set by resetTotalFrame to the timeline distance plus the view
     * width.
     */
    var mTotalWidth = 0

    var mTotalFrame = 0

    /**
     * Largest scrollX that maps onto the timeline. It equals the time distance when mTotalWidth
     * came from resetTotalFrame at the current width.
     */
    val totalWidth get() = mTotalWidth - width
    val totalFrame get() = mTotalFrame

    private var mLastMotionX = 0
    private var mLastScroll = 0L

    /**
     * Keyed by HVEAsset.uuid. Every value is also a child view, and its size is passed to
     * TimeRatioManager.setMainAssetCount.
     */
    val viewMap by lazy { HashMap<String, FrameView>() }

    private val mTouchSlop: Int
    private val mMinimumVelocity: Int
    private val mMaximumVelocity: Int
    private val mOverflingDistance: Int
    private val mOverscrollDistance: Int


    init {
        isFocusable = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        // Lets this group run its own draw pass. The slop, velocity and overscroll values below
        // are already scaled to screen density.
        setWillNotDraw(false)
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        mMinimumVelocity = configuration.scaledMinimumFlingVelocity
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity

        mOverflingDistance = configuration.scaledOverflingDistance
        mOverscrollDistance = configuration.scaledOverscrollDistance
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.onInterceptTouchEvent(ev)

        val action = ev.action
        // Once a drag is under way, every move is taken without checking slop again.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true
        }

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> {
                /*
                 * mIsBeingDragged == false, otherwise the shortcut would have caught it. Check
                 * whether the user has moved far enough from his original down touch.
                 */
                val activePointerId = mActivePointerId
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    return isBeingDragged
                }

                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    return isBeingDragged
                }
                val x = ev.getX(pointerIndex).toInt()
                // For example, with a slop of 24 px, a down at x=100 and a move to x=130, the
                // distance of 30 is over the slop, so the drag starts. mLastMotionX becomes 130,
                // so onTouchEvent scrolls only the movement after this point.
                if (abs(x - mLastMotionX) > mTouchSlop) {
                    isBeingDragged = true
                    mLastMotionX = x
                    initVelocityTrackerIfNotExists()
                    velocityTracker?.addMovement(ev)
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

            }

            /*
             * Remember location of down touch. ACTION_DOWN always refers to pointer index 0.
             */
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x.toInt()

                mLastMotionX = x
                mActivePointerId = ev.getPointerId(0)

                initOrResetVelocityTracker()
                velocityTracker?.addMovement(ev)
                /*
                * If being flinged and user touches the screen, initiate drag;
                * otherwise don't. mScroller.isFinished should be false when
                * being flinged.
                */
                isBeingDragged = !scroller.isFinished
                // A touch during a running fling catches the content at once, because the drag
                // starts on the down itself.
                return isCanNotSelected || isBeingDragged
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                /* Release the drag */
                isBeingDragged = false
                mActivePointerId = INVALID_POINTER
                return false
            }

            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                // onSecondaryPointerUp may have changed the active pointer, so x is read again
                // from that pointer.
                mLastMotionX = ev.getX(ev.findPointerIndex(mActivePointerId)).toInt()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                val x = ev.getX(index).toInt()
                mLastMotionX = x
                mActivePointerId = ev.getPointerId(index)
            }
        }

        return isBeingDragged
    }




    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        initVelocityTrackerIfNotExists()
        velocityTracker?.addMovement(ev)
        if (ev == null) {
            return super.onTouchEvent(ev)
        }
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false for the down of an empty group leaves the whole gesture to the
                // parents.
                if (childCount == 0) return false
                if (!scroller.isFinished) {
                    // 获得父类window的权利，之后点击不会影响到父类Window
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                if (!scroller.isFinished) {
                    // A tap during a fling stops the content where it is.
                    scroller.abortAnimation()
                }

                // Remember where the motion event started
                mLastMotionX = ev.x.toInt()
                mActivePointerId = ev.getPointerId(0)

            }
            MotionEvent.ACTION_MOVE -> {
                // Scroll to follow the motion event
                val activePointerIndex = ev.findPointerIndex(mActivePointerId)
                if (activePointerIndex == -1) {
                    return true
                }
                val x = ev.getX(activePointerIndex).toInt()
                // deltaX is positive when the finger moves left, and a positive delta increases
                // scrollX.
                var deltaX = mLastMotionX - x

                // When the drag starts here rather than in the intercept, the slop is taken off so
                // the content does not jump. With a slop of 24 and a deltaX of 30, the scroll is
                // 6.
                if (!isBeingDragged && abs(deltaX) > mTouchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    isBeingDragged = true
                    if (deltaX > 0) {
                        deltaX -= mTouchSlop
                    } else {
                        deltaX += mTouchSlop
                    }
                }
                if (isBeingDragged) {
                    // Scroll to follow the motion event
                    mLastMotionX = x

                    val range = scrollRange
                    // overScrollBy allows scrollX from 0 to range, plus mOverscrollDistance past
                    // each end, and passes the result to onOverScrolled.
                    overScrollBy(
                        deltaX,
                        0,
                        scrollX,
                        0,
                        range,
                        0,
                        mOverscrollDistance,
                        0,
                        true
                    )
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isBeingDragged) {
                    val velocityTracker = this.velocityTracker ?: return true
                    velocityTracker.computeCurrentVelocity(
                        1000, mMaximumVelocity.toFloat()
                    )
                    // The velocity is in pixels per second and capped at the maximum. It is
                    // negated for fling because a leftward swipe, which has negative velocity,
                    // must increase scrollX.
                    val initialVelocity = velocityTracker.getXVelocity(mActivePointerId)

                    if (childCount > 0) {
                        if ((abs(initialVelocity) > mMinimumVelocity)) {
                            fling(-initialVelocity.toInt())
                        } else {
                            // For a slow release, springBack returns scrollX into 0..scrollRange
                            // when it is out of that range. It returns true only if it started an
                            // animation.
                            if (scroller.springBack(
                                    scrollX,
                                    scrollY,
                                    0,
                                    scrollRange,
                                    0,
                                    0
                                )
                            ) {
                                postInvalidateOnAnimation()
                            }
                        }
                    }
                    mActivePointerId = INVALID_POINTER
                    isBeingDragged = false
                    recycleVelocityTracker()

                    if (shouldDisplayEdgeEffects()) {
                        edgeGlowLeft.onRelease()
                        edgeGlowRight.onRelease()
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }

            MotionEvent.ACTION_CANCEL -> {
                if (isBeingDragged && (childCount > 0)) {
                    // A cancel settles the content like a slow release, with no fling.
                    if (scroller.springBack(scrollX, scrollY, 0, scrollRange, 0, 0)) {
                        postInvalidateOnAnimation()
                    }
                    mActivePointerId = INVALID_POINTER
                    isBeingDragged = false
                    recycleVelocityTracker()
                    if (shouldDisplayEdgeEffects()) {
                        edgeGlowRight.onRelease()
                        edgeGlowLeft.onRelease()
                    }
                }
            }
        }
        return true
    }

    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean
    ) {
        // Applies the clamped position directly. If a running fling hits an edge, springBack
        // replaces it.
        super.scrollTo(scrollX, scrollY)
        if (!scroller.isFinished) {
            if (clampedX) {
                scroller.springBack(
                    this.scrollX, this.scrollY, 0, scrollRange, 0, 0
                )
            }
        }
    }

    /**
     * The upper bound is mTotalWidth minus the inner width minus paddingLeft. For example, with
     * mTotalWidth 1500, width 1080 and no padding, the bound is 420. No overfling is passed, so a
     * fling stops exactly at 0 or at the bound.
     */
    private fun fling(velocityX: Int) {
        if (childCount > 0) {
            val width = width - paddingLeft - paddingRight
            val right = mTotalWidth - paddingLeft
            val left = right - width
            scroller.fling(
                scrollX, scrollY, velocityX, 0, 0, max(0, left), 0, 0, 0, 0
            )
            postInvalidateOnAnimation()
        }
    }

    fun shouldDisplayEdgeEffects(): Boolean {
        return overScrollMode != OVER_SCROLL_NEVER
    }

    /**
     * 判断当前操作的坐标是否存在 child
     * @param x x轴坐标，这里在滑动的时候会减去scrollX
     */
    fun isChild(x: Int, y: Int): Boolean {
        if (childCount > 0) {
            val at = this.scrollX
            return x >= 0 - at && x < mTotalWidth - at
        }
        return false
    }


    fun onSecondaryPointerUp(ev: MotionEvent) {
        // Reads the index of the pointer going up. If it was the active one, tracking moves to the
        // other of the first two pointers, and the velocity is cleared so the jump is not counted.
        val pointerIndex = (ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        val pointerId = ev.getPointerId(pointerIndex)

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            mLastMotionX = ev.getX(newPointerIndex).toInt()
            mActivePointerId = ev.getPointerId(newPointerIndex)
            velocityTracker?.clear()
        }
    }


    private val scrollRange: Int
        get() {
            // The range is the content width minus the inner width, never below 0. An empty group
            // has no range at all.
            if (childCount > 0) return max(0, mTotalWidth - (width - paddingLeft - paddingRight))
            return 0
        }


    /**
     * Obtain the velocity tracker if it doesn't exist yet.
     */
    fun initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * Release the velocity tracker.
     */
    fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Called on each down so a new gesture starts without samples from the previous one.
     */
    fun initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }


    /**
     * Runs during drawing. Each scroller that is still active moves the view and asks for another
     * frame, unless awakenScrollBars has already invalidated the view.
     */
    override fun computeScroll() {
        super.computeScroll()

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            if (!awakenScrollBars()) {
                postInvalidateOnAnimation()
            }
        }

        if (playScroller.computeScrollOffset()) {
            scrollTo(playScroller.currX, playScroller.currY)
            if (!awakenScrollBars()) {
                postInvalidateOnAnimation()
            }
        }
    }


    /**
     * Passes the current scrollX to every FrameView child. It runs on every scroll change and
     * after each added clip.
     */
    open fun refreshChildView() {
        children.map { it as? FrameView }.filterNotNull().forEach {
            it.resetOffset(scrollX)
        }
    }


    /**
     * Appends a 54dp-high, full-width clip view 40dp from the top, with this group as its
     * listener. The asset is bound in post, so binding waits until the view has been attached.
     * When fresh is true, every other clip then recalculates through onTimeRationChange(false).
     */
    @JvmOverloads
    fun addClip(mHveAsset: HVEAsset, fresh: Boolean = false) {
        val frameView = ClipFrameView(context)
        val param = generateDefaultLayoutParams()
        param.width = LayoutParams.MATCH_PARENT
        param.height = 54.dp
        param.topMargin = 40.dp
        addView(frameView, param)
        frameView.setListener(this)
        frameView.post {
            frameView.setVideoAsset(mHveAsset)
            if (fresh) {
                viewMap.filterKeys { it != mHveAsset.uuid }.forEach {
                    it.value.onTimeRationChange(false)
                }
            }
        }
        viewMap[mHveAsset.uuid] = frameView
        refreshChildView()
        TimeRatioManager.setMainAssetCount(viewMap.size)
    }

    fun replaceClip(asset: HVEAsset) {
        // Does nothing when no view is registered for the uuid.
        val clipFrameView = (viewMap[asset.uuid])
        clipFrameView?.also {
            it.replacePath(asset)
            it.onTimeRationChange(true)
        }
    }


    fun refreshAllView() {
        viewMap.forEach {
            it.value.onTimeRationChange()
        }
    }

    fun removeCLip(asset: HVEAsset) {

        // Recycles and removes the view only when the uuid was registered. Either way, all
        // remaining clips are recalculated.
        viewMap.remove(asset.uuid)?.also {
            it.recycleAsset()
            removeView(it)
            TimeRatioManager.setMainAssetCount(viewMap.size)
        }
        refreshAllView()
    }

    fun sortRefreshAllAsset(list: List<HVEAsset>) {
        // The keys are copied first because removing entries while iterating the live key set
        // would throw. The clips are then re-added in list order, so the child order follows the
        // list.
        ArrayList<String>(viewMap.keys).forEach {
            viewMap.remove(it)?.also { frameView ->
                frameView.recycleAsset()
                removeView(frameView)
            }
        }
        TimeRatioManager.setMainAssetCount(viewMap.size)
        list.forEach {
            addClip(it)
        }
    }

    /**
     * Uses the current width, so a call made before layout adds 0. For example, a distance of
     * 420.4 rounds to 420, and with a width of 1080 mTotalWidth becomes 1500.
     */
    fun resetTotalFrame(time: Long) {
        val totalFrame = TimeRatioManager.getFrameByTime(time)
        TimeRatioManager.setTotalTime(totalFrame, time)
        mTotalFrame = totalFrame
        mTotalWidth = TimeRatioManager.getDistance(totalFrame).roundToInt()
        mTotalWidth += width
        Log.d(TAG, "mTotalWidth=: $mTotalWidth")
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        refreshChildView()
        if (isBeingDragged || !scroller.isFinished || isMaterialDragged) {
            // scrollX is clamped into 0..totalWidth before it is mapped, so an overscroll reports
            // time 0 or the end. For example, a scrollX of -30 is reported as 0.
            val scrollX = max(0, this.scrollX)
            val currentX = min(totalWidth, scrollX)
            val time = TimeRatioManager.getTimeByDistance(currentX)
            val curseF = TimeRatioManager.getFrameFromDistance(currentX.toFloat())
            onScrollTimeChanged(curseF, time)
        }
    }

    abstract fun onScrollTimeChanged(frame: Int, time: Long)


    /**
     * Jumps without animation to the frame's distance. It is ignored while the user controls the
     * scroll or isDragSlide is set, so playback does not fight the finger.
     */
    fun seek(frame: Int) {
        if (isBeingDragged || !scroller.isFinished || isMaterialDragged) return
        if(isDragSlide)return
        val s = TimeRatioManager.getDistance(frame)
        scrollTo(s.toInt(), 0)
    }

    var isDragSlide = false

    fun smoothSeek(time: Long) {
        if (isBeingDragged || !scroller.isFinished || isMaterialDragged) return
        if(isDragSlide)return
        val frame = TimeRatioManager.getFrameByTime(time)
        val s = TimeRatioManager.getDistance(frame).toInt()
        // The scroll targets s2, the distance for the exact time, rather than s, which is rounded
        // to a frame. s appears only in the log.
        val s2 = TimeRatioManager.getDistanceByTime(time)
        Log.i(TAG, "seek:$frame, s= $s, s2= $s2")
        smoothScrollTo(s2.toInt(), 0)
    }

    /**
     * Calls more than ANIMATED_SCROLL_GAP apart animate on playScroller toward a target clamped
     * into 0..mTotalWidth minus the inner width. For example, with scrollX 400, x 100 and a limit
     * of 420, rDx is 20. Calls that come sooner cancel that animation and scroll by x directly.
     */
    fun smoothScrollBy(x: Int, y: Int) {
        var rDx = x
        if (childCount == 0) {
            // Nothing to do.
            return
        }

        val duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll
        Log.i(TAG, "duration:$duration")
        if (duration > ANIMATED_SCROLL_GAP) {
            val width = width - paddingRight - paddingLeft
            val right = mTotalWidth - width
            val scrollX = scrollX
            val maxX = max(0, min(scrollX + x, max(0, right)))
            rDx = maxX - scrollX
            Log.i(TAG, "scrollX:$scrollX,dx:$rDx")
            playScroller.startScroll(scrollX, scrollY, rDx, 0)
            postInvalidateOnAnimation()
            mLastScroll = AnimationUtils.currentAnimationTimeMillis()
        } else {
            if (!playScroller.isFinished) {
                playScroller.abortAnimation()
            }
            scrollBy(x, y)
            mLastScroll = AnimationUtils.currentAnimationTimeMillis()
        }
    }

    fun smoothScrollTo(x: Int, y: Int) {
        // Turns the absolute target into a delta from the current scroll, so the same throttling
        // applies.
        smoothScrollBy(x - scrollX, y - scrollY)
    }

}
