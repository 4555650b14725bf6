/*
 * A horizontal timeline strip that tiles thumbnails of one clip. For video clips it registers with
 * MediaCodecUtils as a frame listener and gets two shared maps: matchingTimes links a timeline
 * time to a decoded-frame key, and bitmapMap holds the bitmaps by that key. drawFrame works out
 * the times for the visible tiles, stores them in currentTimes and currentMatch, and asks the
 * decoder for them. The decoder's refresh callback then schedules a redraw. draw clips the canvas
 * to a rounded path and paints each tile. Picture clips decode one bitmap and repeat it in every
 * tile. setSource or resetScroll must run before anything is drawn, and onLayout sizes the tiles
 * and the path.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.util.Log

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.util.MediaCodecManager
import com.callevex.vedioc.vc.panl.util.MediaCodecUtils
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp

import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements MediaCodecFrameListener so the decoder can report ready frames through refresh; as a
 * CoroutineScope its launches run on Dispatchers.IO.
 */
class PipVideoFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseMaterialView(context, attrs), CoroutineScope,
    MediaCodecManager.MediaCodecFrameListener {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    private val bitmapQueue by lazy { ConcurrentLinkedQueue<Bitmap>() }
    private val showBitmaps by lazy { Collections.synchronizedMap(hashMapOf<Long, Pair<Bitmap, Boolean>>()) }
    private var clipStartTime = 0L//当前片段trimIn时间
    private var clipEndTime = 0L

    private val rectRound = 5.getDp()
    private val path: Path by lazy { Path() }
    /**
     * Eight radii, an x and y value for each of the four corners, all set to rectRound, as
     * addRoundRect expects.
     */
    private val mRadii: FloatArray by lazy { FloatArray(8).apply { for (i in 0..7) set(i, rectRound.toFloat()) } }

    private var clip: HVEAsset? = null
    private var matchingTimes: Map<Long, Long>? = null
    private var bitmapMap: Map<Long, Bitmap>? = null
    private var pictureBitmap: Bitmap? = null
    private var lastUUID = ""
    /**
     * Tiles needed to cover the width, rounded up, plus 2 so partly scrolled tiles at both edges
     * are filled; for example width 300 and frameHeight 150 give 2+2=4.
     */
    private var showCount = 0//显示多少张图
    /**
     * Also used as each tile's width along x, since drawBitmap steps by frameHeight.
     */
    var frameHeight = 50.getDp()//每张图高度
    var realFrameWidth = 34.getDp()//每张图宽度
    private val bitmapRect: Rect by lazy { Rect() }
    private var clipEndScroll = 0
    private val resultRect: Rect by lazy { Rect() }

    private var startDecodeTime = 0L//开始解码时间
    private var endDecodeTime = 0L//结束解码时间
    private var maxEndDecodeTime = 0L//结束解码时间
    private var stride = 0L

    private val frameNullList by lazy { ArrayList<Long>() }

    private val currentTimes by lazy { Collections.synchronizedList(mutableListOf<Long>()) }
    private var decodeMsSpace = 2000//每一解码间隔
    private var speed = 1f

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Insertion-ordered map from each visible time to its matched bitmap key, or null when the
     * decoder has no match yet.
     */
    private val currentMatch by lazy { Collections.synchronizedMap(linkedMapOf<Long, Long?>()) }

    private val priorityTimes by lazy { Collections.synchronizedList(mutableListOf<Long>()) }

    override fun setSource(hveAsset: HVEAsset, trimEnd: Int) {
        clip = hveAsset
        lastUUID = hveAsset.uuid
        initAssetDuration(hveAsset)
        if (hveAsset is HVEVideoAsset) {
            this.bitmapMap = MediaCodecUtils.addBitMapListener(hveAsset, frameHeight, this)
            this.matchingTimes = MediaCodecUtils.getBitmapTimeMatch(hveAsset.uuid)
        } else {
            pictureBitmap = getPictureBitmap(hveAsset.path, 0)
        }

        // If the view has not been laid out, width is 0 and this gives 2; onLayout recomputes it.
        showCount = ceil(width.toFloat() / frameHeight).toInt() + 2
        resetScroll()
    }

    /**
     * Only swaps the clip and uuid. Because lastUUID is updated here, a later resetScroll keeps
     * the existing listener and maps.
     */
    override fun replaySource(hveAsset: HVEAsset) {
        clip = hveAsset
        lastUUID = hveAsset.uuid
    }

    //获取图片帧
    fun getPictureBitmap(path: String, degree: Int): Bitmap? {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true// 先解析原始尺寸生成 bitmap, 不写入内存
        BitmapFactory.decodeFile(path, opts)

        // Shorter source side divided by tile size with integer division; a 1080x1920 image with
        // frameHeight 150 gives 7, the subsampling factor for the second decode.
        val min = opts.outWidth.coerceAtMost(opts.outHeight)
        val scale = min / frameHeight

        opts.inJustDecodeBounds = false
        opts.inSampleSize = scale
        val bitmap2 = BitmapFactory.decodeFile(path, opts)//再次解析 bitmp 写入内存,  这个时候 BitmapFactoryDecoder 会自动识别采样大小 inSampleSize

        // Rotates only when degree is not a multiple of 360, using a filtered copy.
        return if (degree % 360 != 0) {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.width, bitmap2.height, matrix, true)
        } else {
            bitmap2
        }
    }


    /**
     * At speed 1 this is the full source length. Otherwise both trims are divided by the speed
     * field, added to duration, and multiplied by the asset speed. Example: trimIn 1000, trimOut
     * 2000, duration 3500, speed 2 gives (500+1000+3500)*2=10000. With both trims 0 it is
     * duration*speed.
     */
    private fun initAssetDuration(hveAsset: HVEAsset) {
        maxEndDecodeTime = if (hveAsset.speed == 1f) {
            hveAsset.originLength
        } else {
            val originTrimOut =
                if (hveAsset.trimIn == 0L && hveAsset.trimOut == 0L) 0L else (hveAsset.trimIn / speed + hveAsset.trimOut / speed).toLong()
            ((originTrimOut + hveAsset.duration) * hveAsset.speed).toLong()
        }
    }

    override fun resetScroll() {
        val hveAsset = clip ?: return
        speed = hveAsset.speed
        // Re-registers only when the uuid changed, removing the old listener first so callbacks
        // for the previous clip stop reaching this view.
        if (lastUUID != hveAsset.uuid) {
            if (hveAsset is HVEVideoAsset) {
                MediaCodecUtils.removeListener(lastUUID, this)
                this.bitmapMap =
                    MediaCodecUtils.addBitMapListener(hveAsset, frameHeight, this, realFrameWidth)
                this.matchingTimes = MediaCodecUtils.getBitmapTimeMatch(hveAsset.uuid)
            } else {
                pictureBitmap = getPictureBitmap(hveAsset.path, 0)
            }
        }
        lastUUID = hveAsset.uuid
        initAssetDuration(hveAsset)
        Log.d("lxx", "resetScroll()：ini素材:id= ${hveAsset.uuid}, start= ${hveAsset.startTime}, end= ${hveAsset.endTime} , trim-in= ${hveAsset.trimIn}, trim-out= ${hveAsset.trimOut}, duration= ${hveAsset.duration}, 原始时长=${hveAsset.originLength}, maxEndDecodeTime= ${maxEndDecodeTime}")
        startScroll = TimeRatioManager.getDistanceByTime(hveAsset.startTime).toFloat()
        endScroll = TimeRatioManager.getDistanceByTime(hveAsset.endTime).toFloat()
        clipStartTime = hveAsset.trimIn
        clipEndScroll = TimeRatioManager.getDistanceByTime(hveAsset.duration)
        stride = TimeRatioManager.getTimeMillFromDistanceWithFloat(frameHeight)
        // Posted so the redraw runs later on the UI thread, after the scroll values above are set.
        post {
            drawFrame()
        }
    }

    override fun getClipId(): String {
        return clip?.uuid ?: ""
    }

    override fun calTranslation(scrollX: Int) {
        // scrollX is unused; redraws only while offset lies strictly between 0 and clipEndScroll
        // minus the view width.
        if (offset > 0 && offset < clipEndScroll - this.width) {
            drawFrame()
        }
    }

    override fun drawFrame() {
        if (clip == null) {
            return
        }
        if (clip?.type == HVEAsset.HVEAssetType.VIDEO) {
            getFrameBitmap()
        } else {
            invalidate()
        }
    }

    //获取当前帧数,判断是否有cache
    private fun getFrameBitmap() {
        val waitToDecodeTimes = arrayListOf<Long>()
        // 求出第一张图片是第几张

        val startIndex = (offset + tempOffsets) / frameHeight
        // Holds the lock while clearing and refilling currentTimes and currentMatch, so refresh
        // never sees a half-built list.
        synchronized(currentTimes) {
            currentTimes.clear()
            currentMatch.clear()
            (0..showCount).map {
                // Runs over showCount+1 slots. It turns each tile's x position, scaled by speed,
                // into a time and adds trimIn. Negative results are dropped. Times past
                // maxEndDecodeTime are clamped, so trailing tiles repeat the last frame.
                getNearestTime((TimeRatioManager.getTimeByDistance((((it + startIndex) * frameHeight).toFloat() * speed).toInt(), speed)) + clipStartTime)
            }.forEach {
                if (it >= 0) {
                    currentTimes.add(if (it > maxEndDecodeTime) maxEndDecodeTime else it)
                }
            }

            Log.w("PIP-CURRENTTIMES>>>", "--------------------------")
            currentTimes.forEach {
                Log.d("PIP-CURRENTTIMES>>>", "time= [$it]")
                if (matchingTimes?.get(it) != null) {
                    // 没有数据的准备下待请求
                    bitmapMap?.get(matchingTimes?.get(it)) ?: waitToDecodeTimes.add(it)
                } else {
                    waitToDecodeTimes.add(it)
                }
                currentMatch[it] = matchingTimes?.get(it)
            }
            Log.w("PIP-CURRENTTIMES>>>", "--------------------------")

            // The whole visible list is handed to the decoder, including times that already have
            // bitmaps.
            startDecode(currentTimes.toList())
        }
        val firstTime = currentTimes.firstOrNull() ?: 0L
        val matching = currentMatch[firstTime] ?: 0L

        // Local call with pst false. It redraws only if firstTime is in currentTimes, so an empty
        // list falls back to 0L and usually does nothing.
        refresh(matching, firstTime, currentMatch.toMutableMap(), false)
        invalidate()
    }

    override fun refresh(
        timeStamp: Long,
        curTime: Long,
        matching: MutableMap<Long, Long?>,
        pst: Boolean
    ) {
        try {
            if (pst) {
                Log.d("PIP-CXY-COME-ON>>>", "onImageAvailable time= $timeStamp，bitmap= ${bitmapMap?.get(timeStamp)}")
            }
            // Ignores callbacks for times no longer visible, so frames for scrolled-away positions
            // cause no redraw; any exception is printed and swallowed.
            if (currentTimes.contains(curTime)) {
                invalidateFrame(currentTimes.toList(), matching)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun invalidateFrame(
        timeList: List<Long>,
        matching: MutableMap<Long, Long?>
    ) {
        // From the main thread the work moves to IO. Either way it ends in postInvalidate, which
        // schedules the redraw on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            launch(Dispatchers.IO) {
                formatFrameBitmap(timeList, matching)
            }
        } else {
            formatFrameBitmap(timeList, matching)
        }
    }

    private fun formatFrameBitmap(
        timeList: List<Long>,
        matching: MutableMap<Long, Long?>
    ) {
        postInvalidate()
    }

    private fun drawPictureFrame(canvas: Canvas) {
        // Uses offset only, without tempOffsets, to shift the repeated picture tiles.
        val distance = offset % frameHeight
        val bitmap = pictureBitmap ?: return
        for (i in 0 until showCount) {
            drawBitmap(canvas, bitmap, i, distance)
        }
    }

    override fun draw(canvas: Canvas?) {
        // Draws the background first, then clips to the rounded path so every tile gets rounded
        // corners.
        super.draw(canvas)
        canvas ?: return
        clip ?: return
        drawCorner(canvas)
        if (clip?.type == HVEAsset.HVEAssetType.VIDEO) {
            drawVideoFrame(canvas)
        } else {
            drawPictureFrame(canvas)
        }
    }

    /**
     * Key of the last bitmap drawn, used as a fallback for tiles without a match.
     */
    private var showBitmapLastTime = 0L//当前绘制的图

    private fun drawVideoFrame(canvas: Canvas) {
        frameNullList.clear()
        val start = offset + tempOffsets
        val indexStart = start / frameHeight
        // Pixels the first tile is shifted left; a start of 320 gives index 2 and distance 20, so
        // tile i spans i*150-20 to (i+1)*150-20.
        val distance = start % frameHeight

        Log.d("DRAW_PIP_FRAME", "======= bitmapQueue.size= ${bitmapQueue.size}，片段${clip?.index}")
        for (i in 0 until showCount) {
            val drawTime =
                getNearestTime((TimeRatioManager.getTimeByDistance(((i + indexStart) * frameHeight * speed).toInt())) + clipStartTime)
            // Fallback order: the matched bitmap, then the bitmap at the last drawn key, then the
            // head of bitmapQueue; otherwise the tile stays empty.
            val matchTime: Long = matchingTimes?.get(drawTime) ?: showBitmapLastTime
            val findBitmap = bitmapMap?.get(matchTime)
            Log.d("DRAW_PIP_FRAME", "<<<<< [$drawTime, $matchTime, $findBitmap] <<<<")
            if (findBitmap != null) {
                drawBitmap(canvas, findBitmap, i, distance)
                showBitmapLastTime = matchTime
            } else {
                val targetBitmap =
                    bitmapMap?.get(showBitmapLastTime) ?: bitmapQueue.peek()
                if (targetBitmap != null) {
                    drawBitmap(canvas, targetBitmap, i, distance)
                }
            }
        }
        Log.d("DRAW_PIP_FRAME", "===================")
    }

    private fun drawBitmap(canvas: Canvas, bitmap: Bitmap, i: Int, distance: Int) {
        // Source rect is a vertically centred band as tall as the view, across the full bitmap
        // width; a 150-pixel bitmap in a 100-pixel view uses rows 25 to 125.
        bitmapRect.set(
            0,
            (bitmap.height - height) / 2,
            bitmap.width,
            (bitmap.height + height) / 2
        )
        resultRect.set(i * frameHeight - distance, 0, (i + 1) * frameHeight - distance, height)
        canvas.drawBitmap(bitmap, bitmapRect, resultRect, null)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Recomputed with the real width. slideWidth is set from left only while it is still 0.
        showCount = ceil(width.toFloat() / frameHeight).toInt() + 2
        if (slideWidth == 0) {
            slideWidth = left
        }
        // Rebuilds the clip path to the new size.
        resetPath(width)

        post {
            drawFrame()
        }
    }

    private fun resetPath(width: Int) {
        path.reset()
        path.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            mRadii,
            android.graphics.Path.Direction.CW
        )
    }

    private fun drawCorner(canvas: Canvas) {
        canvas.clipPath(path)
    }

    private fun startDecode(offsets: List<Long>) {
        if (offsets.isEmpty()) return
        clip?.let {
            // First visible time converted to source time by dividing by speed, then truncated to
            // a multiple of 10; 12345 at speed 1 gives 12340. trimIn/speed is subtracted before
            // the value is passed on.
            startDecodeTime = ((currentTimes[0] / it.speed) / 10 * 10).toLong()
            // End is the last visible time divided by speed, without rounding.
            endDecodeTime = (currentTimes[currentTimes.size - 1] / it.speed).toLong()
            updateDecodeSpace()
            MediaCodecUtils.setDecodeConfig(
                it.uuid,
                startDecodeTime - (it.trimIn / it.speed).toLong(),
                endDecodeTime,
                decodeMsSpace
            )
            MediaCodecUtils.startDecode(it.uuid, offsets)
        }
    }

    private fun updateDecodeSpace() {
        // Fewer than two times keeps the previous interval, which starts at 2000.
        if (currentTimes.size <= 1) return
        val space = currentTimes[1] - currentTimes[0]
        // Gap between the first two visible times, divided by speed, floored to a multiple of 10;
        // a 1234 gap at speed 2 gives 617, then 610.
        decodeMsSpace = if (speed != 1f) (space / speed).toInt() else space.toInt()
        decodeMsSpace = decodeMsSpace / 10 * 10
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clip ?: return
        // Unregisters the listener for the current clip's uuid when the view leaves the window.
        MediaCodecUtils.removeListener(clip!!.uuid, this)
    }

    override fun setDifferenceOffset(di: Float) {
        difference = di
    }

    private var tempOffsets = 0

    override fun setTempOffset(temp: Int) {
        // Accumulates deltas that are added to offset when choosing frames; resetTempOffset sets
        // it back to 0.
        tempOffsets += temp
        drawFrame()
    }

    override fun resetTempOffset() {
        tempOffsets = 0
    }

    /**
     * Returns its input unchanged, so computed times are used as exact keys into matchingTimes.
     */
    fun getNearestTime(time: Long): Long {
        return time
    }
}
