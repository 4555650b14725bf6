/*
 * Holds the timeline scale as one shared singleton. timeRatio is the pixel width of one frame at
 * 30 frames per second, and the pixel conversions use it. setTotalTime stores the length in frames
 * and play time and sets the lowest ratio. setTimeRatioWithDistanceAndTime clamps a new ratio and
 * calls notifyTimeRatioChange, which rescales totalWidth and tells the weakly held listeners.
 * setTotalTime has to come before the time–distance methods, which divide by totalWidth and
 * totalPlayTime.
 */
package com.callevex.vedioc.vc.panl.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlin.math.roundToInt

object TimeRatioManager {
    /**
     * Widest pixels per frame; at density 3 this is 300 / 3 = 100.
     */
    val FRAME_MAX_SIZE = 100.dp / 3

    const val FRAME_COUNT = 30

    /**
     * 300 frames (10 s), the rounding step for long ruler strides.
     */
    val MAX_TIME_UNIT = FRAME_COUNT * 10//300

    /**
     * 180 frames (6 s), the stride from which rounding switches to MAX_TIME_UNIT.
     */
    val MAX_SECOND_UNIT = FRAME_COUNT * 6//180

    /**
     * Lower clamp for timeRatio, recomputed by setTotalTime.
     */
    var minFrameSize = 1.0F //最小帧比

    var hourSimpleTime = 1 * 60 * 60 * 1000 //1 小时

    var minuteSimpleTime = 1 * 60 * 1000 //1 分钟

    var timeRatio = (FRAME_MAX_SIZE).toFloat() / FRAME_COUNT



    public fun setTimeRatioWithDistanceAndTime(frame: Int, distance: Float) {
        // Clamps distance / frame to [minFrameSize, FRAME_MAX_SIZE]; if minFrameSize exceeds
        // FRAME_MAX_SIZE, minFrameSize wins.
        timeRatio = Math.max(Math.min(FRAME_MAX_SIZE.toFloat(), (distance / frame)), minFrameSize);

        notifyTimeRatioChange()
    }

    /**
     * 刻度尺刻度步数
     * 最小刻度3帧
     */
    public fun getTimeStride(): Int {

        // Frames needed to span twice FRAME_MAX_SIZE pixels, rounded up to a multiple of 3. With
        // FRAME_MAX_SIZE 100 and timeRatio 10, ceil(200 / 30) = 7, and 7 * 3 = 21.
        var min =
            (ceil((FRAME_MAX_SIZE * 2).toFloat() / (timeRatio * 3)) * 3).toInt() //3 帧

        if (min > FRAME_COUNT) {
            // Above one second, strides round up to whole seconds: 60 stays 60.
            min = ceil(min.toFloat() / FRAME_COUNT).toInt() * FRAME_COUNT//向上取整


            if (min >= MAX_SECOND_UNIT) {
                // For example, 210 frames becomes 300.
                min = ceil(min.toFloat() / (MAX_TIME_UNIT)).toInt() * (MAX_TIME_UNIT)
            }
            return min

        } else {
            // Short strides snap to 3, 6, 15 or 30 frames, so 21 becomes 30.
            return if (min <= 3) {
                3
            } else if (min <= 6) {
                6
            } else if (min <= 15) {
                15
            } else if (min <= FRAME_COUNT) {
                FRAME_COUNT
            } else {
                min
            }
        }

    }

    public fun getTimeStrideDistance() = getTimeStride() * timeRatio

    public fun getDistance(frame: Int) = frame * timeRatio

    public fun getDistanceFromTime(time: Float) = getDistance((time * FRAME_COUNT).toInt())

    /**
     * Despite the name, the result is frames / 30 seconds times 1,000,000: 45 frames gives
     * 1,500,000.
     */
    public fun getTimeMillsFromFrames(frames: Int) = ((frames.toFloat() / FRAME_COUNT) * 1000 * 1000).toLong()

    /**
     * Frames are truncated before scaling; the next method keeps the fraction.
     */
    public fun getTimeMillsFromDistance(distance: Int) = getTimeMillsFromFrames((distance / timeRatio).toInt())

    public fun getTimeMillFromDistanceWithFloat(distance: Int) =
        (((distance / timeRatio / 30f) * 1000 * 1000)).toLong()

    /**
     * Milliseconds to frames, rounded up: 1001 ms gives ceil(30.03) = 31.
     */
    public fun getFrameByTime(time: Long) = ceil(time.toDouble() / 1000 * FRAME_COUNT).toInt()

    /**
     * Time in milliseconds, rounded down: frame 45 gives 1500.
     */
    public fun getTimeByFrame(frame: Int) = frame * 1000L / FRAME_COUNT

    /**
     * Linear share of totalWidth: with totalPlayTime 10000 and totalWidth 1000, time 2500 gives
     * 250.
     */
    public fun getDistanceByTime(time: Long) = ((time.toDouble() / totalPlayTime) * totalWidth).toInt()


    /**
     * 获取刻度尺对应得时间值
     */
    public fun getTimeByDistance(scroll: Int, speed: Float = 1.0F): Long {
        // With the same totals, scroll 250 gives 2500, capped at totalPlayTime * speed.
        val value = ceil(scroll.toDouble() / totalWidth * totalPlayTime).toLong()
        return if (value > totalPlayTime * speed) (totalPlayTime * speed).toLong() else value
    }

    /**
     * 时间刻度尺中的线距离转换为时间
     */
    public fun getSuperTimeByDistance(scroll: Int): Long {
        // Same mapping with no cap, so positions past the end give times past totalPlayTime.
        val value = ceil(scroll.toDouble() / totalWidth * totalPlayTime).toLong()

        return value
    }

    /**
     * 刻度尺上的帧数转换为文本
     * 低于30 帧（一秒） 单位为帧
     * 高于30 帧，单位为 秒
     */
    public fun getTimeFormatFromFrame(frame: Int): String {

        // A seconds label when frame is at least 30 and either the stride is whole seconds or
        // frame lies on a second boundary. Otherwise it shows the frame within its second. With
        // stride 15, frame 60 gives "00:02" and frame 45 gives "15f".
        return if (frame >= FRAME_COUNT && (getTimeStride() >= FRAME_COUNT || frame % FRAME_COUNT == 0)) {

            frame.let {

                it.div(FRAME_COUNT).let {
                    if (it >= 3600) {
                        return@let getSimpleFormat(it * 1000, false)
                    }
                    getSimpleFormat(it * 1000, false)
                }


            }

        } else {
            if (frame == 0) "00:00"
            else {
                frame.let {
                    if (it < FRAME_COUNT)
                        "${it}f"
                    else
                        "${frame % FRAME_COUNT}f"
                }
            }
        }
    }


    public fun getFormatFromFrame(frames: Int, isFloat: Boolean = false): String =
        ((frames + 1).let {

            if (it < FRAME_COUNT) return "00:00"

            if (isFloat) {//是否是小数点
                return@let (it.toFloat() / FRAME_COUNT).roundToInt()
            }
            return@let it / FRAME_COUNT
        }).let {
            if (it > 60 * 60) {
                return@let getSimpleFormat(it * 1000, false)
            }
            getSimpleFormat(it * 1000, false)
        }


    fun getTimeFormatFromFrame(startTime: Long, totalTime: Long): CharSequence {
        // Joins current and total as "current/total". The current part carries a tenths digit, and
        // hours appear only from one hour up.
        val totalText =
            if (totalTime > 60 * 60 * 1000) "/" + getSimpleFormat(totalTime.toInt(), false) else "/" + getSimpleFormat(
                totalTime.toInt(),
                false
            )

        val timeText =
            if (startTime > 60 * 60 * 1000) getSimpleFormat(startTime.toInt(), true) else getSimpleFormat(startTime.toInt(), true)

        val value = "$timeText$totalText"
        val spannableString = SpannableStringBuilder(value)
        // Bold stops two characters before the end of timeText, so the ".d" tenths are not bold.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0, timeText.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The tenths and the "/total" part get 10 dp text and the #B3FFFFFF color. For startTime
        // 65300 and total 120000, only "01:05" of "01:05.3/02:00" is bold and full size.
        spannableString.setSpan(AbsoluteSizeSpan(10, true), timeText.length - 2, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#B3FFFFFF")), timeText.length - 2, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString

    }

    /**
     * @param time 毫秒
     */
    fun getSimpleFormat(time: Int, isNeedMills: Boolean = false): String {
        // For 3,725,400 ms: hour 1, minutes 2, seconds 5, giving "01:02:05", or "01:02:05.4" with
        // isNeedMills.
        val hour = time / (hourSimpleTime)
        val hourText = if (hour < 10) "0" + hour else hour.toString()
        val minutes = ((time % hourSimpleTime / (minuteSimpleTime)))
        val minuteText = if (minutes < 10) "0" + minutes else minutes.toString()
        val seconds = ((time % hourSimpleTime % (minuteSimpleTime)) / 1000)
        val secondsText = if (seconds < 10) "0" + seconds else seconds.toString()

        if (!isNeedMills) {
            return if (hour <= 0) {
                "$minuteText:$secondsText"
            } else {
                "$hourText:$minuteText:$secondsText"
            }
        } else {

            // One digit, tenths of a second; the rest of the milliseconds is dropped.
            val mills = "${(((time % hourSimpleTime % (minuteSimpleTime) % 1000) / 100))}"

            return if (hour <= 0) {
                "$minuteText:$secondsText.$mills"
            } else {
                "$hourText:$minuteText:$secondsText.$mills"
            }
        }

    }

    /**
     * Pixels to the nearest frame.
     */
    fun getFrameFromDistance(distance: Float) = (distance / timeRatio).roundToInt()

    /**
     * Microseconds to frames, truncated: 1,500,000 gives 45.
     */
    fun getFrameFromTimeMills(time: Long) = ((time / 1000000.0 * FRAME_COUNT).toInt())

    /**
     * Weak references do not keep listeners alive; cleared entries stay in the list and are
     * skipped when notifying.
     */
    val listenerList by lazy {
        ArrayList<WeakReference<OnTimeRatioChangeListener>>()
    }

    fun addListener(listener: OnTimeRatioChangeListener) {
        listenerList.add(WeakReference(listener))
    }

    fun removeListener(listener: OnTimeRatioChangeListener) {
        // Matches by equality with the referent and removes only the first match.
        listenerList.find { listener == it.get() }?.run {
            Log.e(
                "TimeRatioManager", "removeListener ${this.get()}"
            )
            listenerList.remove(this)
        }
    }

    public fun notifyTimeRatioChange(isRationChange: Boolean = true) {
        // totalWidth is recomputed first, so listeners read the width for the new ratio.
        totalWidth = getDistance(totalTime)

        listenerList.forEach {
            it.get()?.onTimeRationChange(isRationChange)
        }
    }

    /**
     * 设置总共帧数
     */
    private var totalTime = 0//帧
    /**
     * totalTime frames times timeRatio pixels.
     */
    public var totalWidth = 0F // 像素长度
        private set

    var totalPlayTime: Long = 0 //总播放时长 毫秒
        private set

    public fun setTotalTime(frame: Int, times: Long = 0) {
        totalTime = frame
        totalWidth = getDistance(totalTime)
        // Makes the whole timeline at least 700 dp wide once the ratio is clamped: at density 2,
        // 1400 px over 700 frames gives 2 px per frame. This does not change the current timeRatio
        // or notify listeners.
        minFrameSize = ((50.dp * 14).toFloat() / totalTime)
        totalPlayTime = times
    }

    /**
     * Equals totalWidth, up to truncation, once both totals are set.
     */
    public fun getTotalPlayTimeDistance() = getDistanceByTime(totalPlayTime)


    private var mainTrackAssetCount = 0//主轨道素材数量

    public fun setMainAssetCount(count: Int) {
        mainTrackAssetCount = count
    }

    public fun getMainTrackAssetSize() = mainTrackAssetCount.also {
        Log.d("TR", "mainTrackAssetCount.size=  ${mainTrackAssetCount}")
    }

    public fun getTotalFrame() = totalTime


    interface OnTimeRatioChangeListener {
        fun onTimeRationChange(isRationChange: Boolean = true)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        // Prints the label for 108000 frames, which is 3600 s, as "01:00:00".
        getTimeFormatFromFrame(108000).let {
            print(it)
        }
    }

    //单位是毫秒
    fun timeToFrame(time: Long): Int {
        // Milliseconds to a frame index one below the frame count, at least 0: 1000 ms gives 30 -
        // 1 = 29.
        return ((time / 1000.0 * FRAME_COUNT).toInt() - 1).let {
            it.coerceAtLeast(0)
        }
    }

    //单位是毫秒
    fun frameToTime(frame: Int): Long {
        // Truncated: frame 29 gives 966, frame 45 gives 1500.
        return (frame * 1.0 / FRAME_COUNT * 1000).toLong()
    }

    fun resetFrame() {
        // Restores the starting ratio without recomputing totalWidth or notifying listeners.
        timeRatio = (FRAME_MAX_SIZE).toFloat() / FRAME_COUNT
    }
}
