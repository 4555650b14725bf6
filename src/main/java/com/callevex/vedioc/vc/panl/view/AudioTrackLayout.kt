/*
 * Draws an audio track strip in a timeline: a rounded purple background, an inflated label and
 * icon, and a filled waveform outline that follows the scroll position. Scroll state arrives
 * through calTranslation, setTempOffset, setSource and onLayout, and each of these funnels into
 * drawFrame. drawFrame then calls getFrame, which works out the sample times visible under the
 * current offset and calls refresh. refresh calls resetPath to rebuild the shared Path on the IO
 * dispatcher. onDraw later paints that Path, so the Path, currentTimes and showNumber are the
 * state these methods share.
 */
package com.callevex.vedioc.vc.panl.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp

import java.util.Collections

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@SuppressLint("ViewConstructor")
class AudioTrackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    type: Int, text: String
) :
    BaseMaterialView(context, attrs), CoroutineScope {

    /**
     * Dispatches to IO, and resetPath passes this context to runBlocking. The calling thread
     * therefore waits until the path has been rebuilt.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO


    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#B663D9")
            style = Paint.Style.FILL
        }
    }
    /**
     * Horizontal distance between two waveform sample points. The offsets, the visible sample
     * count and every x coordinate are all multiples of this value.
     */
    private val lineStride by lazy {
        20.getDp()
    }

    private var clip: HVEAsset? = null
    /**
     * Number of strides needed to span the view, set in onLayout. It stays 0 until the first
     * layout.
     */
    private var showNumber = 0
    private var tempOffset = 0

    /**
     * Maps a rounded sample time, as produced by getNearestTime, to a gain. Any time not found
     * here is drawn at lastAudioHeight.
     */
    private var audioMap: Map<Float, Int>? = null
    private val emptyList by lazy {
        arrayListOf<Float>()
    }
    /**
     * Synchronized because getFrame fills this list and refresh reads it, and those calls can come
     * from different threads.
     */
    private val currentTimes by lazy {
        Collections.synchronizedList(arrayListOf<Float>())
    }
    /**
     * Lazy, so it holds half of whatever the height is on first access and never updates
     * afterwards.
     */
    private val lastAudioHeight by lazy {
        height / 2
    }

    private var clipStartTime = 0L

    //最大波峰
    private val MAX_FRAME_HEIGHT = 4000

    private val startPoint by lazy {
        PointF()
    }
    private val endPoint by lazy {
        PointF()
    }
    private val centerPoint1 by lazy {
        PointF()
    }
    private val centerPoint2 by lazy {
        PointF()
    }
    private val path by lazy {
        Path()
    }
    private val linePaint by lazy {
        Paint().apply {
            color = Color.parseColor("#30000000")
            style = Paint.Style.FILL
        }
    }
    /**
     * Root of the inflated item layout. calTranslation moves it sideways to follow the scroll.
     */
    private var viewBinding: View? = null
    var tvEditAudioText: TextView? = null
    var ivEditAudioIcon: ImageView? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        viewBinding = LayoutInflater.from(context).inflate(R.layout.item_edit_audio_track, null)
        tvEditAudioText = viewBinding?.findViewById(R.id.tv_edit_audio_text)
        ivEditAudioIcon = viewBinding?.findViewById(R.id.iv_edit_audio_icon)
        addView(viewBinding, lp)
        // Each of types 1 to 3 sets an icon. Any other value keeps whatever icon the layout
        // defines.
        when (type) {
            1 -> {
                ivEditAudioIcon?.setImageResource(R.drawable.ic_add_music)
            }

            2 -> {
                ivEditAudioIcon?.setImageResource(R.drawable.ic_add_music)
            }

            3 -> {
                ivEditAudioIcon?.setImageResource(R.drawable.ic_add_music)
            }
        }
        tvEditAudioText?.text = text
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background is painted first so that the waveform path drawn by drawLine sits on top
        // of it.
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            5.getDp().toFloat(),
            5.getDp().toFloat(),
            bgPaint
        )
        drawLine(canvas)
    }

    override fun getClipId(): String {
        // Returns an empty string when no clip has been set.
        return clip?.uuid ?: ""
    }

    override fun setSource(clip: HVEAsset, offset: Int) {
        this.clip = clip
        resetScroll()
    }

    override fun resetScroll() {
        clip?.let {
            // The start time is cached so that getFrame and resetPath can add distance-derived
            // times to it without reading the clip again.
            clipStartTime = it.getStartTime()
            drawFrame()
        }
    }

    override fun drawFrame() {
        // Hidden tracks skip the whole sampling and path rebuild.
        if (visibility == View.VISIBLE) {
            getFrame()

        }
    }

    override fun calTranslation(scrollX: Int) {
        super.calTranslation(scrollX)
        viewBinding?.run {
            // Shifts the label and icon left by the scroll amount, so they move with the track
            // content.
            x = -scrollX.toFloat()
        }
        drawFrame()
    }

    override fun setDifferenceOffset(difference: Float) {

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun getFrame() {
        clip ?: return
        emptyList.clear()
        // This is the index of the first stride at the left edge. For example, with offset 50,
        // tempOffset 0 and lineStride 20, num is 2.
        val num = (offset + tempOffset) / lineStride
        synchronized(currentTimes) {
            currentTimes.clear()
            (0..showNumber).map { it + num }.map {
                getNearestTime(clipStartTime + TimeRatioManager.getTimeMillsFromDistance(it * lineStride))
            }.forEach {
                // Times that are not yet in the sampled map still need decoding
                if (audioMap?.containsKey(it) == false) {
                    emptyList.add(it)
                }
                currentTimes.add(it)
            }
        }
        decode()
        // The range 0..showNumber is inclusive, so currentTimes always holds at least one entry
        // when first() is called here.
        refresh(currentTimes.first() ?: 0f)
        invalidate()
    }

    fun decode() {
        clip ?: return
        if (emptyList.isNotEmpty()) {
        }
    }

    fun getNearestTime(time: Long): Float {
        val zoom = 330000
        // Rounds down to a multiple of 330000, then divides by 1000 (integer division) and by
        // 1000f. For example, 1000000 becomes 990000, then 990, then 0.99f, so nearby times share
        // one map key.
        val leftTime = time - time % zoom
        return leftTime / 1000 / 1000f
    }

    fun drawLine(canvas: Canvas) {
        if (clip == null) {
            return
        }
        canvas.drawPath(path, linePaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The two extra strides cover the partial segments at each edge. For example, a width of
        // 300 with lineStride 20 gives 17.
        showNumber = (width / lineStride + 2)
        drawFrame()
    }

    fun refresh(time: Float) {
        synchronized(currentTimes) {
            // The path is only rebuilt when the given time is among the currently visible sample
            // times.
            if (currentTimes.contains(time)) {
                resetPath()
            }
        }
    }

    override fun setTempOffset(offset: Int) {
        // Adds to the current value instead of replacing it, so repeated calls accumulate until
        // resetTempOffset sets it back to zero.
        tempOffset += offset
        drawFrame()
    }

    override fun resetTempOffset() {
        tempOffset = 0
        drawFrame()
    }

    fun resetPath() {
        runBlocking(coroutineContext) {
            path.reset()
            var position = offset + tempOffset
            val num = position / lineStride
            // This local shadows the inherited offset and holds the pixel remainder within one
            // stride. With position 50 and lineStride 20, num is 2 and this is 10, so the first
            // segment runs from x -10 to x 10.
            val offset = position % lineStride
            (0 until showNumber).map { it + num }.forEachIndexed { index, it ->
                val left =
                    getNearestTime(clipStartTime + TimeRatioManager.getTimeMillsFromDistance(it * lineStride))
                val leftHeight = audioMap?.get(left) ?: lastAudioHeight
                val right =
                    getNearestTime(clipStartTime + TimeRatioManager.getTimeMillsFromDistance((it + 1) * lineStride))
                val rightHeight = audioMap?.get(right) ?: lastAudioHeight
                startPoint.set(lineStride * index - offset.toFloat(), getPointY(leftHeight))
                endPoint.set(
                    lineStride * (index + 1) - offset.toFloat(),
                    getPointY(rightHeight)
                )
                // Both control points sit at the horizontal midpoint, each at its own endpoint's
                // height. This makes each step between samples a smooth S-curve.
                val centerX = (startPoint.x + endPoint.x) / 2
                centerPoint1.set(centerX, startPoint.y)
                centerPoint2.set(centerX, endPoint.y)
                if (index == 0) {
                    path.moveTo(startPoint.x, startPoint.y)
                }
                path.cubicTo(
                    centerPoint1.x,
                    centerPoint1.y,
                    centerPoint2.x,
                    centerPoint2.y,
                    endPoint.x,
                    endPoint.y
                )
                if (index >= showNumber - 1) {
                    // After the last segment, the path drops to the bottom edge and returns to x
                    // 0. The fill paint then closes the shape and fills the area under the curve.
                    path.lineTo(endPoint.x, height.toFloat())
                    path.lineTo(0f, height.toFloat())
                }
            }
            // postInvalidate is used because this block runs on the IO dispatcher, not on the UI
            // thread.
            postInvalidate()
        }
    }

    fun getPointY(gain: Int): Float {
        // Larger gains sit higher in the view, and the product is computed in Int arithmetic. For
        // example, with measuredHeight 100 and gain 2000, y is 100 - 200000/4000, which is 50.
        return measuredHeight.toFloat() - gain * measuredHeight / MAX_FRAME_HEIGHT
    }
}
