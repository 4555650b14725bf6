/*
 * Draws one clip of the main timeline track: a strip of square thumbnails, edge handles with a
 * duration badge when selected, and key-frame markers. For video, MediaCodecUtils hands back a
 * time-to-bitmap map and a time-matching map. getFrameBitmap works out which timestamps the
 * visible squares need and starts decoding when any are missing, and drawVideoFrame reads both
 * maps, falling back to the last drawn bitmap. Pictures are decoded once and tiled. Dragging a
 * selected clip's handles moves endScroll and temporary offsets through checkCanSlide, and lifting
 * the finger reports the trim through OnMaterialListener.onTimeChange.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.huawei.hms.videoeditor.sdk.HVEKeyFrameAbility
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.BaseTrackView
import com.callevex.vedioc.vc.panl.util.MediaCodecManager
import com.callevex.vedioc.vc.panl.util.MediaCodecUtils
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.VideoTransitionManager
import com.callevex.vedioc.vc.panl.util.getDp
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


/**
 * 左侧滑竿移动
 */
const val LEFT_SLIDER_MOVE = 3

/**
 * 右侧滑竿按下
 */
const val RIGHT_SLIDER_DOWN = 4

/**
 * 右侧滑竿移动
 */
const val RIGHT_SLIDER_MOVE = 5

/**
 * 图层的最大高度
 */
const val MAX_Z_INDEX = 1000

/**
 * 左侧滑竿按下
 */
const val LEFT_SLIDER_DOWN = 2
/**
 * 重置滑竿位置
 */
const val SLIDER_RESET = 0


/**
 * The CoroutineScope on the IO dispatcher is used only by invalidateFrame. Registration with
 * TimeRatioManager happens in init and is removed in recycleAsset.
 */
open class FrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTrackView(context, attrs, defStyleAttr), View.OnClickListener, TimeRatioManager.OnTimeRatioChangeListener,
    CoroutineScope, MediaCodecManager.MediaCodecFrameListener {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    /**
     * Callbacks to the owner of the track: selection, long press, edge drag steps with raw
     * positions and slideWidth, the trim result on release, and the length difference from
     * calDifferScroll.
     */
    interface OnMaterialListener {
        fun clipDifferSlide(differSlide: Int)
        fun onClickListener(view: BaseTrackView, isSelected: Boolean, isVideo: Boolean, nextCall: Boolean = true)
        fun onClickTransition(view: BaseTrackView)
        fun onLeftSlide(view: BaseTrackView, dx: Int, pointX: Float, leftX: Float, slideWidth: Int)
        fun onLongClickListener(e: MotionEvent?, id: String, view: BaseTrackView)
        fun onRightSlide(view: BaseTrackView, dx: Int, pointX: Float, rightX: Float, slideWidth: Int)
        fun onTimeChange(asset: HVEAsset, view: BaseTrackView, startTime: Long, endTime: Long, isLeft: Boolean)
    }

    /**
     * Scale matrix built from the size of the first bitmap drawn and reused for every later one.
     */
    private var bitmapMatrix: Matrix? = null
    /**
     * Decoded frames keyed by time. matchingTimes maps a requested time to the key of the frame
     * that stands in for it; both are read through these references on every draw.
     */
    private var bitmapMap: Map<Long, Bitmap>? = null
    private var matchingTimes: Map<Long, Long>? = null
    private var pictureBitmap: Bitmap? = null
    /**
     * Number of thumbnail squares needed to cover the current width, ceil(width / frameHeight),
     * set by resetWidth.
     */
    private var showCount = 0
    private var startDecodeTime = 0L
    private var endDecodeTime = 0L
    /**
     * Upper limit for requested frame times, set by initAssetDuration. getFrameBitmap clamps later
     * times down to it.
     */
    private var maxEndDecodeTime = 0L
    /**
     * Spacing handed to the decoder. It stays 1500 until updateDecodeSpace derives it from two
     * adjacent requested times.
     */
    private var decodeMsSpace = 1500
    /**
     * Holds at most the one bitmap drawn last, used when a square has no frame of its own.
     */
    private val bitmapQueue by lazy { ConcurrentLinkedQueue<Bitmap>() }

    /**
     * Side of each square thumbnail. A value of zero or less turns off both thumbnail drawing and
     * frame requests.
     */
    open val frameHeight: Int
        get() = getDp(50)

    private val parentWidth: Int
        get() = (parent as? ViewGroup)?.width ?: 0

    /**
     * startScroll shifted by half the parent width; for example, startScroll 300 in a 1080 px
     * parent gives 840. endOffset does the same for endScroll.
     */
    private val startOffset: Float
        get() = startScroll + ((parent as? ViewGroup)?.let { it.width / 2 } ?: 0)

    private val endOffset: Float
        get() = endScroll + ((parent as? ViewGroup)?.let { it.width / 2 } ?: 0)

    /**
     * Reads only the bounds first, then decodes with inSampleSize equal to the shorter side
     * divided by frameHeight. Example: a 4000x3000 photo with frameHeight 150 gives 20, which
     * BitmapFactory rounds down to 16. Images smaller than frameHeight give 0, which is treated as
     * 1. A rotation that is not a multiple of 360 returns a rotated copy.
     */
    fun getPictureBitmap(path: String, rotation: Int = 0): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val height = min(options.outHeight, options.outWidth)
        val insSize = height / frameHeight
        options.inJustDecodeBounds = false
        options.inSampleSize = insSize
        var fit = BitmapFactory.decodeFile(path, options)
        if(rotation%360 != 0){
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            fit = Bitmap.createBitmap(fit, 0, 0, fit.width, fit.height, matrix, true)
        }
        return fit
    }

    /**
     * Uses the scroll offset, unless endOffset lies within offset to offset + parentWidth; then it
     * uses endOffset - parentWidth. Example: offset 500, parentWidth 1000 and endOffset 900 give
     * -100.
     */
    private fun getCalculateOffset(): Int {
        var offsetV = offset
        if (offsetV <= endOffset && endOffset <= offsetV + parentWidth) {
            offsetV = (endOffset - parentWidth).toInt()
        }
        return offsetV
    }
    /**
     * Tiles the single picture across showCount squares. distance shifts the first tile left:
     * (offsetV - startDrawX) mod frameHeight once scrolled past the start, or the left-drag offset
     * otherwise. A negative offset is wrapped into range, so frameHeight 100 and tempStartOffset
     * -30 give -30 + 100 = 70.
     */
    fun drawPictureFrame(canvas: Canvas) {
        if (frameHeight <= 0) {
            return
        }
        val offsetV = getCalculateOffset()
        val startDrawX = (startOffset + DIFFER_WIDTH).toInt()
        var distance: Int = 0
        if (offsetV > startDrawX) {
            val theoryOffset = offsetV - startDrawX
            distance = (theoryOffset) % frameHeight
        }else {
            if (tempStartOffset != 0) {
                distance = if (tempStartOffset < 0) {
                    (tempStartOffset % frameHeight) + frameHeight
                } else {
                    (tempStartOffset % frameHeight)
                }
            }
        }
        val pictureBitmap = pictureBitmap ?: return
        // The layer spans from handle to handle and is one frame tall below the stroke. drawCorner
        // rounds it, and restoreToCount drops both the clip and the translate.
        val layerId = canvas.saveLayer(SLIDE_WIDTH.toFloat(), strikeWidth.toFloat(),
            width - SLIDE_WIDTH.toFloat(), strikeWidth.toFloat() + frameHeight, null)
        drawCorner(canvas)
        canvas.translate(SLIDE_WIDTH.toFloat(), strikeWidth.toFloat())
        // The source is the centered square of the bitmap. Example: a 200x150 bitmap with
        // frameHeight 150 gives left 25, top 0, right 175, bottom 150.
        bitmapRect.set(max(0, (pictureBitmap.width-frameHeight) / 2),
            max(0, (pictureBitmap.height-frameHeight) / 2), (pictureBitmap.width+frameHeight)/2, (pictureBitmap.height+frameHeight)/2)
        for (i in 0 until showCount) {
            resultRect.set(i * frameHeight - distance, 0, (i + 1) * frameHeight - distance, frameHeight)
            canvas.drawBitmap(pictureBitmap, bitmapRect, resultRect, null)
        }
        canvas.restoreToCount(layerId)
    }


    /**
     * While the clip is off screen, the request is skipped unless a refresh is forced. Videos then
     * go through getFrameBitmap; pictures only repaint.
     */
    override fun drawFrame(isNeedRefresh: Boolean) {
        if(!isNeedRefresh && showInScreenOut()) {
            Log.e("drawFrame>>>", "片段${asset?.index}: 不用请求图片, return")
            return
        }
        Log.e("drawFrame>>>", "片段${asset?.index}: 请求图片")
        if(asset == null) return
        if(isVideo()) getFrameBitmap() else invalidate()
    }

    /**
     * 是否在屏幕外
     */
    fun showInScreenOut(): Boolean {
        // The visible window here is offset to offset + parentWidth in this view's x space.
        // Example: with offset 1000 and parentWidth 1080, a view at x 2100 is out, while one at x
        // 900 with width 200 is in.
        return (x > offset + parentWidth) || (x + width < offset)
    }

    /**
     * 当前时间点是否在屏幕内
     */
    fun timeInScreen(time: Long): Boolean {
        // This check uses a window centered on offset instead, offset plus or minus half the
        // parent width. The local val offset shadows the field from here on.
        val screenLeftOffset = offset - parentWidth/2
        val screenRightOffset = offset + parentWidth/2
        val offset = TimeRatioManager.getDistanceByTime(time)
        val showIn = screenLeftOffset <= offset && offset <= screenRightOffset
        return showIn
    }
    /**
     * The drawing order layers the output: thumbnails first, then the selection shade, handles,
     * outline and badge, then the key-frame icons on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        if(asset == null) return
        if(showInScreenOut()) return
        if (isVideo()){
            drawVideoFrame(canvas)
        } else drawPictureFrame(canvas)
        drawSelected(canvas)
        drawKeyFrame(canvas)
    }

    /**
     * Times requested by the latest getFrameBitmap, rebuilt under synchronized(currentTimes).
     * currentMatch records the matching key each time had when it was requested.
     */
    private val currentTimes = mutableListOf<Long>()
    private val currentMatch = mutableMapOf<Long, Long?>()
    /**
     * Width of the selection outline and the top inset of the thumbnail strip.
     */
    private val strikeWidth = getDp(2)
    private val shadePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#66000000")
        }
    }

    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = strikeWidth.toFloat()
        color = Color.WHITE
    }

    /**
     * 默认左右miss优化边框值
     */
    private var DIFFER_WIDTH = getDp(30)
    /**
     * Width of each edge handle. Thumbnails, the outline and the handle hit tests all leave this
     * margin on both sides.
     */
    private val SLIDE_WIDTH = getDp(18)

    fun getSLIDE_WIDTH(): Int {
        return SLIDE_WIDTH
    }

    /**
     * Center alignment makes the x passed to drawText the middle of the badge.
     */
    private val timePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = getDp(9).toFloat()
            textAlign = Paint.Align.CENTER
        }
    }

    private val bitmapRect by lazy { Rect() }
    private val resultRect by lazy { Rect() }

    /**
     * startIndex is the first square's index along the clip and distance is the leftover pixel
     * shift. Example: frameHeight 100 and offsetV - startDrawX = 250 give startIndex 2 and
     * distance 50. During a left drag with tempStartOffset -130, startIndex is -1 - 1 = -2 and
     * distance is 100 - 30 = 70.
     */
    fun drawVideoFrame(canvas: Canvas) {
        if (frameHeight <= 0) {  //判断异常情况，当View的高度为0时，直接不绘制图片
            return
        }
        var startIndex: Int = 0
        var distance: Int = 0
        val offsetV = getCalculateOffset()
        val startDrawX = (startOffset + DIFFER_WIDTH).toInt()
        if (offsetV > startDrawX) {
            val theoryOffset = offsetV - startDrawX
            startIndex = (theoryOffset) / frameHeight
            distance = (theoryOffset) % frameHeight
        }else {
            if (tempStartOffset != 0) {
                if (tempStartOffset < 0) {
                    startIndex = (tempStartOffset / frameHeight) - 1
                    distance = frameHeight + (tempStartOffset % frameHeight)
                } else {
                    startIndex = (tempStartOffset / frameHeight)
                    distance = (tempStartOffset % frameHeight)
                }
            }
        }
        Log.d("drawVideoFrame", "===================")
        Log.d("drawVideoFrame", "offset= $offsetV, theoryOffset= $startDrawX")
        Log.d("drawVideoFrame", "width= $width, parentWidth= $parentWidth")
        Log.d("drawVideoFrame", "startIndex= $startIndex, distance= $distance")
        Log.d("drawVideoFrame", "===================")

        val layerId = canvas.saveLayer(SLIDE_WIDTH.toFloat(), strikeWidth.toFloat(),
            width - SLIDE_WIDTH.toFloat(), strikeWidth + frameHeight.toFloat(), null
        )
        drawCorner(canvas)
        // indexPx follows the canvas translation in view pixels and grows by frameHeight per
        // square.
        canvas.translate(SLIDE_WIDTH.toFloat() - distance, strikeWidth.toFloat())
        indexPx = SLIDE_WIDTH - distance.toFloat()
        Log.d("DRAW_CXY_XX", "============ bitmapQueue.size= ${bitmapQueue.size}，片段${asset?.index}")
        for (i in 0 until showCount) {
            // Each square's time is its strip distance scaled by speed, converted to time, plus
            // clipStartTime, which is the trim start.
            val time = getNearestTime(TimeRatioManager.getTimeByDistance(((startIndex + i) * frameHeight * speed).toInt()) + clipStartTime)
            // An unmatched time reuses lastShowTime. A missing bitmap falls back to the frame at
            // lastShowTime, then to the bitmap drawn last, so a gap repeats a frame instead of
            // staying empty.
            val showTime = matchingTimes?.get(time)?: lastShowTime
            val bitmap = bitmapMap?.get(showTime)
            Log.d("DRAW_CXY_XX", "<<<<< [$time, $showTime, $bitmap], $indexPx<<<<")
            if(bitmap != null) {
                drawBitmap(canvas, bitmap)
                lastShowTime = showTime
            }else {
                val lastBitmap = bitmapMap?.get(lastShowTime)?: bitmapQueue.peek()
                if (lastBitmap != null) drawBitmap(canvas, lastBitmap)
            }
            canvas.translate(frameHeight.toFloat(), 0f)
            indexPx += frameHeight.toFloat()
        }
        canvas.restoreToCount(layerId)
    }

    /**
     * Draws at the canvas origin set by the caller's translate, scaled to a frameHeight square.
     * Example: a 300x200 bitmap with frameHeight 150 scales by 0.5 and 0.75.
     */
    fun drawBitmap(canvas: Canvas, bitmap: Bitmap) {
        if (bitmapMatrix == null) {
            val matrix = Matrix()
            matrix.postScale(frameHeight.toFloat() / bitmap.width, frameHeight.toFloat() / bitmap.height)
            bitmapMatrix = matrix
        }
        canvas.drawBitmap(bitmap, bitmapMatrix!!, null)
        // 只保留最近绘制的一张，作为缺帧时的兜底
        if (bitmapQueue.size >= 1) {
            bitmapQueue.poll()
        }
        bitmapQueue.offer(bitmap)
    }

    private fun getFrameBitmap() {
        val missTimes = ArrayList<Long>()
        if (frameHeight <= 0) {
            return
        }
        // startIndex uses the same offset arithmetic as drawVideoFrame, so requested times line up
        // with the squares being drawn.
        val offsetV = getCalculateOffset()
        val startDrawX = (startOffset + DIFFER_WIDTH).toInt()
        var startIndex = 0
        if (offsetV > startDrawX) {
            startIndex = (offsetV - startDrawX) / frameHeight
        } else if (tempStartOffset != 0) {
            startIndex = if (tempStartOffset < 0) tempStartOffset / frameHeight - 1 else tempStartOffset / frameHeight
        }
        synchronized(currentTimes) {
            currentTimes.clear()
            currentMatch.clear()
            (0..showCount).map {
                getNearestTime(TimeRatioManager.getTimeByDistance(((it + startIndex) * frameHeight * speed).toInt(), speed) + clipStartTime)
            }.forEach { time ->
                if (time >= 0L) {
                    currentTimes.add(if (time > maxEndDecodeTime) maxEndDecodeTime else time)
                }
            }
            Log.d("currentTimes", "===============片段 ${asset?.index}")
            // A time counts as missing when it has no match or its match has no bitmap. A single
            // missing time makes startDecode run for the whole list.
            currentTimes.forEach { time ->
                if (matchingTimes?.get(time) != null) {
                    if (bitmapMap?.get(matchingTimes?.get(time)) == null) missTimes.add(time)
                } else {
                    missTimes.add(time)
                }
                currentMatch[time] = matchingTimes?.get(time)
                Log.w("currentTimes", "put time= [$time, ${matchingTimes?.get(time)}, ${bitmapMap?.get(matchingTimes?.get(time))}]")
            }
            Log.d("currentTimes", "currentMatch= $currentMatch")
            startDecode(missTimes.size <= 0, currentTimes.toList())
        }
        Log.e("startDecode", "getFrameBitmap 片段 ${asset?.index}")
        // Refresh is called with the first requested time so its list check passes and a repaint
        // is posted even when nothing was decoded. An empty list yields 0, which does not pass.
        val firstTime = currentTimes.firstOrNull() ?: 0L
        val matchTime = currentMatch[firstTime] ?: 0L
        refresh(matchTime, firstTime, currentMatch.toMutableMap(), false)
        invalidate()
    }

    /**
     * 开始解码
     *
     * @param decode 为true时没有缺失的帧，不需要解码
     */
    fun startDecode(decode: Boolean, curList: List<Long>) {
        if (decode) return
        asset?.let {
            // The window is the first and last requested times divided by the asset speed, and the
            // start is further reduced by trimIn / speed. Example: times 2000 to 8000 at speed 2
            // with trimIn 1000 give 500 to 4000. hasDecoded is set before decoding starts.
            startDecodeTime = (currentTimes[0].toFloat() / it.speed / 10 * 10).toLong()
            endDecodeTime = (currentTimes[currentTimes.size - 1].toFloat() / it.speed).toLong()
            updateDecodeSpace()
            MediaCodecUtils.setDecodeConfig(it.uuid, startDecodeTime - (it.trimIn / it.speed).toLong(), endDecodeTime, decodeMsSpace)
            hasDecoded = true
            MediaCodecUtils.startDecode(it.uuid, curList)
        }
    }

    /**
     * Times that are no longer in the current request list cause no repaint. Exceptions are
     * printed and swallowed.
     */
    override fun refresh(timeStamp: Long, curTime: Long, matching: MutableMap<Long, Long?>, fromNet: Boolean) {
        try {
            if (fromNet) {
                Log.e("COME ON CXY CV>>>", "onImageAvailable ${asset?.index} ,time=$timeStamp, bitmap=${bitmapMap?.get(timeStamp)}")
                Log.d("COME ON CXY CV>>>", "match [$curTime, $timeStamp, ${matchingTimes?.get(curTime)}], ${bitmapMap?.get(timeStamp)}")
            }
            if (currentTimes.contains(curTime)) {
                invalidateFrame(currentTimes.toList(), matching)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On the main thread it launches on the IO dispatcher; elsewhere it calls formatFrameBitmap
     * directly. Both paths end in postInvalidate, which may be called from any thread.
     */
    fun invalidateFrame(times: List<Long>, matching: Map<Long, Long?>) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                launch(Dispatchers.IO) {
                    formatFrameBitmap(times, matching)
                }
            } else {
                formatFrameBitmap(times, matching)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only posts a repaint; drawVideoFrame reads the maps again itself.
     */
    fun formatFrameBitmap(times: List<Long>, matching: Map<Long, Long?>) {
        postInvalidate()
    }

    /**
     * 根据相邻两帧的时间差计算解码间隔
     */
    fun updateDecodeSpace() {
        // Needs at least two requested times, otherwise the previous spacing stays. Example: times
        // 0 and 1000 at speed 2 give 500. A gap of 1234 at speed 1 rounds down to 1230.
        if (currentTimes.size <= 1) return
        val space = currentTimes[1] - currentTimes[0]
        decodeMsSpace = (if (speed != 1f) (space / speed).toLong() else space).toInt() / 10 * 10
    }

    /**
     * Only for a selected clip. It darkens the area between the handles, draws both handle images
     * at full height, and draws the outline inset by half the stroke so it is not cut at the
     * edges. The badge goes inside a layer clipped to the inner area.
     */
    private fun drawSelected(canvas: Canvas) {
        if (!isSelected) return
        canvas.drawRoundRect(SLIDE_WIDTH.toFloat() + strikeWidth/2, strikeWidth/2f,
            width - SLIDE_WIDTH.toFloat() - strikeWidth/2, height.toFloat() - strikeWidth/2, rectRound.toFloat(), rectRound.toFloat(), shadePaint)
        leftSlideDrawable.setBounds(0, 0, SLIDE_WIDTH, height)      // 滑块图片绘制位置
        leftSlideDrawable.draw(canvas)
        rightSlideDrawable.setBounds(width-SLIDE_WIDTH, 0, width, height)
        rightSlideDrawable.draw(canvas)
        canvas.drawRoundRect(SLIDE_WIDTH.toFloat() + strikeWidth/2, strikeWidth/2f,
            width - SLIDE_WIDTH.toFloat() - strikeWidth/2, height.toFloat() - strikeWidth/2, rectRound.toFloat(), rectRound.toFloat(), strokePaint)

        val layerId = canvas.saveLayer(SLIDE_WIDTH.toFloat() + strikeWidth, strikeWidth.toFloat(),
            width - SLIDE_WIDTH.toFloat() - strikeWidth, height - strikeWidth.toFloat(), null
        )
        // The badge width is the text width plus timeTextBottom as padding. Its left edge is
        // timeTextX, which calTranslation slides left after a certain scroll.
        val timeTextWidth = timePaint.measureText(timeText).toInt() + timeTextBottom

        timeBgDrawable.setBounds((timeTextX).toInt(), height - timeTextBgHeight - timeTextBottom,
            (timeTextX).toInt()+timeTextWidth, height - timeTextBottom)     // 时间背景图片绘制位置
        timeBgDrawable.draw(canvas)
        // 时间文字y坐标位置处理，防止字体中心点居中后偏上
        val fm = timePaint.fontMetrics
        // ascent is negative, so subtracting descent + ascent from the badge height and halving
        // centers the glyphs. Example: ascent -9, descent 3 and height 12 put the baseline 9 px
        // below the top.
        val baseLine = (fm.descent + fm.ascent)
        canvas.drawText(timeText, timeBgDrawable.bounds.left + (timeBgDrawable.bounds.width() / 2f),
            timeBgDrawable.bounds.top + (timeBgDrawable.bounds.height() - baseLine) /2, timePaint)//时间
        canvas.restoreToCount(layerId)
    }

    /**
     * The current time is the offset converted with the asset speed. Each key frame inside the
     * centered window is drawn centered on its timeline distance minus (x - parentWidth / 2),
     * relative to this view.
     */
    fun drawKeyFrame(canvas: Canvas) {
        val time = TimeRatioManager.getTimeByDistance(offset, speed)
        Log.d("drawKeyFrame", "scroll= ${offset}, time= ${time} ,offset= ${offset - width / 2}")
        Log.d("drawKeyFrame", "x= $x ")
        if(asset == null) return
        (asset as HVEKeyFrameAbility).allKeyFrameTimestamp.forEach { keyTime ->
            if (timeInScreen(keyTime)) {
                val left = (TimeRatioManager.getDistanceByTime(keyTime) - (x - parentWidth/2) - keyFrameWidth / 2).toInt()
                val top = (height - keyFrameHeight) / 2
                val alpha = 50
                // A key frame within 50 of the current time, in timestamp units, gets the selected
                // icon; all others get the unselected one.
                if (time - alpha <= keyTime && keyTime <= time + alpha){
                    keyFrameSelect.setBounds(left, top, left + keyFrameWidth, top + keyFrameHeight)
                    keyFrameSelect.draw(canvas)
                }else {
                    keyFrameUnSelect.setBounds(left, top, left + keyFrameWidth, top + keyFrameHeight)
                    keyFrameUnSelect.draw(canvas)
                }
            }
        }
    }

    private val keyFrameSelect: Drawable = resources.getDrawable(R.drawable.icon_main_keyframe_add)
    private val keyFrameUnSelect: Drawable = resources.getDrawable(R.drawable.icon_main_keyframe_remove)
    /**
     * Both icons are sized from the selected icon's intrinsic size.
     */
    private val keyFrameWidth: Int = keyFrameSelect.intrinsicWidth
    private val keyFrameHeight: Int = keyFrameSelect.intrinsicHeight
    /**
     * Clips to the rounded strip set by resetPath. It is called after saveLayer, so restoreToCount
     * removes the clip again.
     */
    fun drawCorner(canvas: Canvas) {
        canvas.clipPath(path)
    }

    private val leftSlideDrawable: Drawable = resources.getDrawable(R.drawable.ic_home_frame_left)
    private val timeTextMargin: Int = getDp(22)
    /**
     * Left edge of the duration badge. It starts at timeTextMargin and is moved by calTranslation.
     */
    var timeTextX: Float = timeTextMargin.toFloat()
    private var timeTextBottom: Int = getDp(4)
    private var timeTextBgHeight: Int = getDp(12)
    private var timeText: String = "00:00"
    private val rightSlideDrawable: Drawable = resources.getDrawable(R.drawable.ic_home_frame_right)
    private val timeBgDrawable = resources.getDrawable(R.drawable.shape_bg_000)

    private var videoUUID: String = ""
    private var minDurationDistance = 0f      //素材允许的MIN剪切时长(设定的值)
    private var minStartScrollDistance  = 0f  //素材左滑允许的最小值(非负值)
    private var maxEndScrollDistance = 0f      //素材右滑允许的最大值
    private var clipStartTime = 0L       //素材的剪切开始时间


    var asset: HVEAsset? = null
    /**
     * Copied from the asset in reCalRatio and used to scale between strip distance and source
     * time.
     */
    private var speed = 1.0f

    /**
     * Raw x of the last DOWN or MOVE; the difference from the next event is the drag step.
     */
    private var lastRawX: Int = 0

    /**
     * Set to 2 or 4 on DOWN for the left or right handle of a selected clip. The first MOVE ORs in
     * 1, making it 3 (LEFT_SLIDER_MOVE) or 5 (RIGHT_SLIDER_MOVE). From 0 a MOVE yields 1, which
     * matches neither handle.
     */
    private var actionFlags = 0

    /**
     * @param isLeft 是否为左侧滑块
     */
    fun resetLayout(isLeft: Boolean, dx: Int, pointX: Float , x: Float) {
        // Only forwards the step and positions to the listener together with slideWidth; no layout
        // changes here.
        if (isLeft) listener?.onLeftSlide(this, dx, pointX, x, slideWidth)
        else listener?.onRightSlide(this, dx, pointX, x, slideWidth)
    }

    /**
     * 判断是否可以滑动
     *
     * @param isLeft 是否为左侧滑块
     * @param dx 偏移量
     * @return 真实的偏移量
     */
    fun checkCanSlide(isLeft: Boolean, dx: Int): Int {
        // Left handle at or before its start: a leftward step returns 0 if there is no trimmed
        // head, or stops at -minStartScrollDistance. Example: limit 80, tempStartOffset -60 and dx
        // -40 give dxLeft -100, so it returns -80 + 60 = -20. A rightward step stops where the
        // length would drop below minDurationDistance.
        if (isLeft) {
            //左滑真实偏移量
            val dxLeft = tempStartOffset + dx
            //0是起始点
            if (tempStartOffset <= 0) {
                //左划
                if (dx < 0) {
                    if (minStartScrollDistance <= 0) {
                        return 0
                    }else if (abs(dxLeft) >= minStartScrollDistance) {
                        return -minStartScrollDistance.toInt()-tempStartOffset
                    }
                }
            }

            //右滑
            if (tempStartOffset >= 0 && dx > 0) {
                //右滑过程中，剪切时长小于最小可剪切时长
                if (endScroll - dx - startScroll < minDurationDistance) {
                    return (endScroll -  startScroll - minDurationDistance).toInt()
                }
            }
        } else {
            // Right handle: growth stops at startScroll + maxEndScrollDistance and shrinking stops
            // at startScroll + minDurationDistance. Example: startScroll 0, limit 1000, endScroll
            // 950 and dx 80 return 50.
            val dxRight = endScroll + dx
            //右边偏移量超过最大长度
            if (dx > 0 && dxRight >= startScroll + maxEndScrollDistance) {
                return (startScroll + maxEndScrollDistance - endScroll).toInt()
            }
            //右滑倒退过程中，剪切时长小于最小可剪切时长
            if (dx < 0) {
                if (dxRight - minDurationDistance < startScroll) {
                    return (startScroll + minDurationDistance - endScroll).toInt()
                }
            }
        }
        return dx
    }

    /**
     * 获取时间轴上剪切位置的差值，正数为多了剪切，负数为少了剪切
     */
    fun calDifferScroll() {
        // The current handle span, converted to frames, minus the asset duration as an int, is
        // reported to clipDifferSlide.
        val currentAsset = asset?: return
        //剪切长度
        val cardLength = endScroll - startScroll
        //获取轴长度减原始长度的差值
        val difference = TimeRatioManager.getFrameFromDistance(cardLength) - currentAsset.duration.toInt()
        //通知差值
        listener?.clipDifferSlide(difference)
    }

    /**
     * 滑动片段左右侧，开始结束位置未处于视图中的情况
     *
     * @param isLeft 是否为左侧滑块
     * @param dx_ 偏移量
     */
    override fun resetLayoutBySlideOutSide(isLeft: Boolean, dx_: Int, callback: (Int) -> Unit): Int {
        // Both handles change endScroll. A left step of dx shortens the clip by dx while
        // tempStartOffset accumulates it for the strip shift and the final trim; a right step
        // extends endScroll and tempEndOffset. The clamped step goes to the callback before width,
        // translation, frames, badge and difference are refreshed.
        val dx = checkCanSlide(isLeft, dx_)
        if (isLeft) {
            endScroll -= dx
            tempStartOffset += dx
        } else {
            endScroll += dx
            tempEndOffset += dx
        }
        callback(dx)
        resetWidth()
        calTranslation(offset)
        invalidate()
        drawFrame()
        updateTimeText()
        calDifferScroll()
        return dx
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters from the decoder and drops the asset, so draws and frame requests stop until
        // a new asset is set.
        asset?.let {
            MediaCodecUtils.removeListener(it.uuid, this)
            asset = null
        }
    }

    private var tempEndOffset = 0 //右剪偏移量，抬起后恢复
    private var tempStartOffset = 0//左剪偏移量，抬起后恢复
    private var transitionTimeHead = 0L//转场淡入时间
    private var transitionTimeTail = 0L//转场淡出时间

    /**
     * 素材是否有滤镜
     *
     * @return
     */
    fun hasFilter(): Boolean {
        // True when any effect on the asset has type FILTER, and false without an asset.
        var filter = false
        asset?.apply {
            val effects = effects.filter { it.effectType == HVEEffect.HVEEffectType.FILTER }
            filter = effects.getOrNull(0) != null
        }
        return filter
    }
    /**
     * 素材是否有转场
     *
     * @return
     */
    fun hasTranslation(): Boolean {
        // Both lengths are reset first. A transition whose from equals this asset's index sets the
        // tail, and one whose to equals it sets the head; with several matches the last one wins.
        transitionTimeTail = 0
        transitionTimeHead = 0
        asset?.apply {
            //记录前后转场的时长
            val transitions = VideoTransitionManager.getTransitions().filter { it.effectType == HVEEffect.HVEEffectType.TRANSITION }
            transitions.forEach {
                if(it.getIntVal("from") == index) transitionTimeTail = it.duration
                if(it.getIntVal("to") == index) transitionTimeHead = it.duration
            }
        }
        return (transitionTimeHead != 0L) || (transitionTimeTail != 0L)
    }

    private var listener: OnMaterialListener? = null
    private var rectRound = getDp(5)
    /**
     * All eight values, x and y for each of the four corners, equal rectRound.
     */
    private val mRadii = FloatArray(8) { rectRound.toFloat() }

    private val path by lazy { Path() }

    fun getListener(): OnMaterialListener? {
        return listener
    }

    fun setListener(listener: OnMaterialListener?) {
        this.listener = listener
    }

    /**
     * The order matters. reCalRatio needs the asset for the scroll bounds, initAssetDuration sets
     * the decode limit, and then the frame source is attached. resetWidth and calTranslation must
     * run before drawFrame(false) so visibility and showCount are current.
     */
    fun setVideoAsset(hveAsset: HVEAsset) {
        asset = hveAsset
        videoUUID = hveAsset.uuid
        reCalRatio()
        Log.d("FrameView-init", "setVideoAsset==== 素材下标 ${hveAsset.index}")
        initAssetDuration(hveAsset)
        if (isVideo()) {
            bitmapMap = MediaCodecUtils.addBitMapListener(hveAsset as HVEVideoAsset, frameHeight, this)
            matchingTimes = MediaCodecUtils.getBitmapTimeMatch(videoUUID)
        } else {
            pictureBitmap = getPictureBitmap(hveAsset.path)
        }
        resetWidth()
        calTranslation(offset)
        Log.d("drawFrame>>>", "setVideoAsset")
        drawFrame(false)
    }

    /**
     * 计算素材可解码的最大时长
     */
    fun initAssetDuration(asset: HVEAsset) {
        // At speed 1 the limit is the source length. Otherwise the timeline duration is scaled
        // back by speed, adding the trimmed head and tail when present. Example: duration 4000 at
        // speed 2 with no trim gives 8000.
        maxEndDecodeTime = if (asset.speed == 1f) {
            asset.originLength
        } else if (asset.trimIn == 0L && asset.trimOut == 0L) {
            (asset.duration * asset.speed).toLong()
        } else {
            ((asset.duration + (asset.trimIn / speed + asset.trimOut / speed).toLong()) * asset.speed).toLong()
        }
        Log.d("FrameView-init", "initAssetDuration: start= ${asset.startTime} ,end= ${asset.endTime} ,trim-in= ${asset.trimIn}" +
                " ,trim-out= ${asset.trimOut}, duration= ${asset.duration}, 原始时长=${asset.originLength}, maxEndDecodeTime= $maxEndDecodeTime")
    }

    /**
     * Rebuilds everything derived from the scale: decode limit, scroll bounds, width and
     * translation. hasDecoded is cleared before frames are requested again.
     */
    override fun onTimeRationChange(isRationChange: Boolean) {
        val currentAsset = asset ?: return
        videoUUID = currentAsset.uuid
        if (isRationChange) {
            clearShowBitmap()
        }
        Log.d("FrameView-init", "onTimeRationChange==== 素材下标 ${currentAsset.index}")
        initAssetDuration(currentAsset)
        hasDecoded = false
        reCalRatio()
        resetWidth()
        calTranslation(offset)
        Log.d("NEED DECODE", "onTimeRationChange")
        drawFrame()
    }

    /**
     * 重置宽度
     *
     * @param width
     */
    open fun resetWidth(width: Int = (endScroll - startScroll).toInt()) {
        // A selected clip gets z 1000; the others get 999 - index, so earlier clips sit above
        // later ones.
        z = if (isSelected) 1000f else (1000 - getClipPosition() - 1).toFloat()
        (parent as? ViewGroup)?.let { parentView ->
            val parentWidth = parentView.width
            Log.e("resetWidth", "parentWidth= $parentWidth")
            difference = parentWidth / 2 - slideWidth
            // The width is capped at the parent width plus DIFFER_WIDTH on each side, plus both
            // handles. Example: parent 1080, DIFFER_WIDTH 90 and slideWidth 54 give 1368 for a
            // 5000 px clip and 408 for a 300 px clip.
            val newRealWidth = min(parentWidth + DIFFER_WIDTH*2, width) + slideWidth*2
            // The early return also skips showCount and the path, so both change only when the
            // width does.
            if (newRealWidth == layoutParams.width) {
                // 宽度不变，不需要计算
                return
            }
            // When the width is capped, scrollDifference also includes DIFFER_WIDTH.
            if(newRealWidth == parentWidth + DIFFER_WIDTH*2 +slideWidth*2) scrollDifference = DIFFER_WIDTH.toFloat() + slideWidth
            else scrollDifference = slideWidth.toFloat()
            val params = layoutParams
            params.width = newRealWidth
            layoutParams = params
            showCount = ceil(newRealWidth.toFloat() / frameHeight).toInt()
            resetPath(newRealWidth)
            invalidate()
            Log.d("drawFrame>>>", "resetWidth")
        }
    }

    /**
     * 重置path的定义
     *
     * @param width
     */
    fun resetPath(width: Int) {
        // The rounded rectangle covers the thumbnail strip between the handles, from strikeWidth
        // down to strikeWidth + frameHeight.
        path.reset()
        path.addRoundRect(RectF(SLIDE_WIDTH.toFloat(), strikeWidth.toFloat(), width - SLIDE_WIDTH.toFloat(), strikeWidth + frameHeight.toFloat()), mRadii, Path.Direction.CW)
    }

    /**
     * 初始化宽度
     */
    fun reCalRatio() {
        // These halves use the transition times just refreshed by hasTranslation.
        val hasTransition = hasTranslation()
        val halfHeadTime = transitionTimeHead / 2
        val halfTailTime = transitionTimeTail / 2
        asset?.let { currentAsset ->
            speed = currentAsset.speed
            clipStartTime = currentAsset.trimIn //素材真实开始
            // The left handle may move left by at most the trimmed head, expressed as a distance.
            minStartScrollDistance = TimeRatioManager.getDistanceByTime(currentAsset.trimIn).toFloat()
            // The right handle can reach the source length after the trim start at the current speed.
            maxEndScrollDistance = TimeRatioManager.getDistanceByTime(((currentAsset.originLength - currentAsset.trimIn) / speed).toLong()).toFloat()
            // The minimum length is the frame count of both half transitions plus 3 frames,
            // converted to a distance.
            minDurationDistance = TimeRatioManager.getDistance(TimeRatioManager.getFrameByTime(halfHeadTime + halfTailTime) + 3).toFloat() //最小可剪切区域
            var startTime = currentAsset.startTime
            var endTime = currentAsset.endTime
            // Each side gives up half its transition. Example: start 0, end 5000, head 1000 and
            // tail 600 give a visible span from 500 to 4700.
            if (hasTransition) {
                Log.e("TRANSITION >>>", ">>>index= ${currentAsset.index}：有转场,时长为：[${transitionTimeHead / 2},${transitionTimeTail / 2}]")
                if (transitionTimeHead != 0L) startTime = currentAsset.startTime + transitionTimeHead / 2
                if (transitionTimeTail != 0L) endTime = currentAsset.endTime - transitionTimeTail / 2
                Log.e("TRANSITION >>>", "有转场,计算前asset start= ${currentAsset.startTime}, end= ${currentAsset.endTime}")
                Log.e("TRANSITION >>>", "有转场,计算后asset start= $startTime, end= $endTime")
            } else {
                Log.e("TRANSITION >>>", "没有转场, start= ${currentAsset.startTime}, end= ${currentAsset.endTime}")
            }
            startScroll = TimeRatioManager.getDistanceByTime(startTime).toFloat() //距离轴开始位置的距离
            endScroll = TimeRatioManager.getDistanceByTime(endTime).toFloat()
        }
        updateTimeText()
    }

    /**
     * 更新时间文本
     */
    fun updateTimeText() {
        // Shows the handle span in frames plus one, formatted. The speed is appended unless it is
        // 1 or 0, for example "  2.0x".
        val length = endScroll - startScroll
        val duration = TimeRatioManager.getFormatFromFrame(TimeRatioManager.getFrameFromDistance(length) + 1)
        val suffix = if (speed == 1f || speed == 0f) "" else "  ${speed}x"
        timeText = "$duration $suffix"
    }

    /**
     * 是否可执行选中逻辑(避免点击轨道框选中)
     *
     * @param event
     * @return
     */
    fun checkCanSelect(event: MotionEvent?): Boolean {
        // A DOWN on either handle area of an unselected clip is rejected. Selected clips accept
        // every event so their handles can be dragged.
        event?.apply {
            if (action == MotionEvent.ACTION_DOWN){
                if (isSelected){
                    return true
                }else{
                    if((0f <= this.x && this.x <= slideWidth)
                        || (width - slideWidth) <= this.x && this.x <= width) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Events on the handle areas never reach the gesture detector, so taps and long presses count
     * only in the middle. Null events are ignored.
     */
    fun isNeedPress(event: MotionEvent?) {
        event?.apply {
            if((0f <= this.x && this.x <= slideWidth)
                || (width - slideWidth) <= this.x && this.x <= width) {
                return
            }
        }
        pressGestureListener.onTouchEvent(event?: return)
    }

    /**
     * 按压手势监听
     */
    private val pressGestureListener by lazy {
        // A single tap toggles selection through click(). A long press passes the clip id and this
        // view to the listener.
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                click()
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                listener?.onLongClickListener(e, getClipId(), this@FrameView)
            }
        })
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false for a rejected DOWN means this view receives no further events of that
        // gesture.
        if (!checkCanSelect(event)) return false
        isNeedPress(event)
        event ?: return super.onTouchEvent(event)
        val x = event.x.toInt()
        // Measured against the previous event's raw x before lastRawX is updated below. It is not
        // used on DOWN.
        val dx = event.rawX.toInt() - lastRawX
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX.toInt() //按压的绝对响应位置
                actionFlags = if (isSelected){
                    val should = width - SLIDE_WIDTH
                    when {
                        (x in 0..SLIDE_WIDTH && isSelected) -> 2
                        (should <= x && x <= width && isSelected) -> 4
                        else -> 0
                    }
                } else 0
                // Stops the parent from intercepting so it cannot take over a handle drag;
                // released again on UP or CANCEL.
                if (actionFlags == 2 || actionFlags == 4) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                lastRawX = event.rawX.toInt()
                actionFlags = actionFlags or 1
                if (actionFlags == 3) {
                    resetLayout(true, dx, event.rawX, event.x)
                } else if (actionFlags == 5) {
                    // The right handle passes the distance from the touch point to the right edge.
                    resetLayout(false, dx, event.rawX, width - event.x)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // On release, the accumulated offsets become a trim report. Both temp offsets then
                // return to 0, which removes the drag shift from the strip.
                if (actionFlags == 3) {
                    reCalLeftFrame(tempStartOffset.toFloat())
                } else if (actionFlags == 5) {
                    reCalRightFrame()
                }
                actionFlags = 0
                tempStartOffset = 0
                tempEndOffset = 0
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The left trim reports the time for the accumulated offset as the start change, with 0 as the
     * end and isLeft true. reCalRightFrame reports tempEndOffset as the end change instead.
     */
    fun reCalLeftFrame(dx: Float) {
        asset?.apply {
            val time = TimeRatioManager.getTimeByDistance(dx.toInt())
            Log.d("lxx", "左端裁剪偏移量dx= $dx  time= $time")
            listener?.onTimeChange(this, this@FrameView, time, 0,  true)
        }
    }

    fun reCalRightFrame() {
        val time = TimeRatioManager.getTimeByDistance(tempEndOffset)
        Log.d("lxx", "右边裁剪量 dx= $tempEndOffset ,s= $time")
        asset?.apply {
            listener?.onTimeChange(this, this@FrameView, 0, time, false)
        }
    }

    /**
     * Detaches from both the decoder and TimeRatioManager, so no scale updates reach this view
     * afterwards.
     */
    fun recycleAsset() {
        MediaCodecUtils.removeListener(videoUUID, this)
        asset = null
        TimeRatioManager.removeListener(this)
    }
    /**
     * Swaps only the frame source. The old uuid is unregistered before the new one is stored;
     * width and scroll bounds are left as they were.
     */
    fun replacePath(newAsset: HVEAsset) {
        this.asset = newAsset
        MediaCodecUtils.removeListener(videoUUID, this)
        videoUUID = newAsset.uuid
        if (isVideo()) {
            val videoAsset = newAsset as HVEVideoAsset
            bitmapMap = MediaCodecUtils.addBitMapListener(videoAsset, frameHeight, this)
            matchingTimes = MediaCodecUtils.getBitmapTimeMatch(videoAsset.uuid)
        }else pictureBitmap = getPictureBitmap(newAsset.path)
    }

    /**
     * 取消选中时，要做的操作(取消背景选中，位置重回到初始位置)
     */
    open fun resetClick(isSelected: Boolean){
        // z is set to 1000 on select before the asset check. On deselect it returns to 999 - index
        // only when an asset exists.
        this.isSelected = isSelected
        drawFrame()
        if (isSelected){
            z = 1000f
        }
        if (asset == null) return
        if (!isSelected) z = (1000-(getClipPosition())-1).toFloat()
    }

    /**
     * 点击取反
     *
     * @param isSelected
     */
    fun click(isSelected: Boolean = !this.isSelected) {
        // Does nothing when the state already matches, so the listener only hears real changes.
        if(this.isSelected == isSelected) return
        resetClick(isSelected)
        //回调点击方法激活
        listener?.onClickListener(this, isSelected, isVideo())
    }

    /**
     * 片段第几个
     *
     * @return
     */
    override fun getClipPosition(): Int {
        return asset?.index?: 0
    }

    /**
     * 当前clipId
     *
     * @return
     */
    override fun getClipId(): String {
        return asset?.uuid?: ""
    }

    /**
     * Compares the point with this view's frame in parent coordinates; a touch outside deselects.
     */
    override fun isNeedUnSelectedWithTouch(x_: Float, y_: Float) {
        if (! isSelected) return
        val left = x
        val top = y
        val right = x + width
        val bottom = y + height
        if((top <= y_ && y_ <= bottom) && (left <= x_ && x_ <= right)) {
            return
        }
        click(false)
    }

    /**
     * 设置偏移量
     *
     * @param scrollX
     */
    override fun calTranslation(scrollX: Int) {
        super.calTranslation(scrollX)
        val firstOverRight = startScroll + DIFFER_WIDTH + parentWidth/2 //我们认为只有去到这里才开始做dx的浮动变换
        val willOver = scrollX > firstOverRight
        // Example: with a threshold of 700 and scrollX 760, the badge sits at timeTextMargin - 60.
        timeTextX = if (willOver) timeTextMargin - (scrollX - firstOverRight) else timeTextMargin.toFloat()
        invalidate()
    }

    fun isVideo() = asset?.type == HVEAsset.HVEAssetType.VIDEO

    override fun isNeedInvalidate() = true

    override fun onClick(v: View?) {}

    private var lastShowTime: Long = 0L //最后一次显示的时间戳（true time）
    var indexPx = 0f
    fun clearShowBitmap() {
    }

    /**
     * Returns the time unchanged. drawVideoFrame and getFrameBitmap both pass their times through
     * it, so both use the same keys.
     */
    fun getNearestTime(time: Long): Long {
        return time
    }

    init {
        // The base class's slideWidth is taken from SLIDE_WIDTH, so the inherited layout and the
        // hit tests here use the same handle width.
        slideWidth = SLIDE_WIDTH
        setBackgroundColor(Color.TRANSPARENT)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setOnClickListener(this)
        TimeRatioManager.addListener(this)
    }
}
