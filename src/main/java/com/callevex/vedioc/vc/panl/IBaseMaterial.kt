/*
 * Abstract media item that exposes its clip and track timing, source, speed, volume and kind, plus
 * a one-shot pending operation code. setOperate stores a code, and getOperate reads it and by
 * default clears it back to UNKNOWN, so each code is consumed once.
 */
package com.callevex.vedioc.vc.panl

import com.callevex.vedioc.vc.panl.bean.MediaSrcInfo

abstract class IBaseMaterial {
    /**
     * Backs id, which returns it unchanged.
     */
    var atomicId: String = "00"
    var type = 0
    private var operate = UNKNOWN
    val id: String
        get() = atomicId

    fun setOperate(operate: Int) {
        this.operate = operate
    }

    abstract fun getStartTime(): Int
    abstract fun getEndTime(): Int
    abstract fun getTrackStartTime(): Int
    abstract fun getTrackEndTime(): Int
    abstract fun getDuration(): Int
    abstract fun getTrackIndex(): Int
    open fun hasFilter(): Boolean = false
    open fun hasTranslation(): Boolean = false
    abstract val srcInfo: MediaSrcInfo
    abstract val speed: Double
    abstract val volume: Double
    abstract val isVideo: Boolean
    open fun isRecoding(): Boolean = false
    abstract val pipType: Int

    /**
     * 返回当前操作，isReset 为 true 时读取后重置为 UNKNOWN
     */
    fun getOperate(isReset: Boolean = true): Int {
        val result = operate
        if (isReset) operate = UNKNOWN
        return result
    }

    abstract fun getPosition(): Int
}
