/*
 * Keeps one MediaCodecManager per video asset uuid and routes calls to it by uuid.
 * addBitMapListener creates or reuses the manager and registers the listener. startDecode,
 * setDecodeConfig and getBitmapTimeMatch then act on that manager, doing nothing or returning null
 * for a uuid without one. When removeListener drops the last listener, the manager is shut down
 * and removed, so the next add builds a new one.
 */
package com.callevex.vedioc.vc.panl.util

import android.graphics.Bitmap
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset

object MediaCodecUtils {

    val mediaCodecMap: HashMap<String, MediaCodecManager> by lazy {
        HashMap()
    }

    fun addBitMapListener(
        asset: HVEVideoAsset,
        width: Int,
        mediaCodecFrameListener: MediaCodecManager.MediaCodecFrameListener,
        height: Int = 0
    ): Map<Long, Bitmap> {
        val key = asset.uuid

        // Width and height only matter when a manager is created; a height of 0 makes the frames
        // square, width x width.
        val mediaCodecManager: MediaCodecManager = mediaCodecMap[key] ?: let {
            return@let MediaCodecManager(
                asset.path, width, if (height == 0) width else height,
                "thread-" + asset.uuid, videoSource = asset,
            )
        }.apply {
            mediaCodecMap[key] = this
        }

        // Returns the manager's live frame map, which its decoder thread keeps filling.
        return mediaCodecManager.addListener(mediaCodecFrameListener).getBitmap()
    }

    fun removeListener(uuid: String, mediaCodecFrameListener: MediaCodecManager.MediaCodecFrameListener) {
        mediaCodecMap[uuid]?.run {
            // True means the manager's thread is already shut down, so it is dropped from the map.
            val canInterrupt = removeListener(mediaCodecFrameListener)

            if (canInterrupt) {
                mediaCodecMap.remove(uuid)
            }
        }
    }

    fun startDecode(uuid: String, offsets: List<Long>) {
        mediaCodecMap[uuid]?.run {
            startDecoder(offsets)
        }
    }

    fun getBitmapTimeMatch(uuid: String): Map<Long, Long>? {
        mediaCodecMap[uuid]?.run {
            // Live map of requested time to cached key, not a copy.
            return bitmapMatching
        }
        return null
    }

    fun setDecodeConfig(uuid: String, startTime: Long, endTime: Long, msSpace: Int) {
        mediaCodecMap[uuid]?.run {
            setDecodeTimeConfig(startTime, endTime, msSpace)
        }
    }


}
