/*
 * Decodes video frames for timeline thumbnails and hands them to listeners. Callers register
 * listeners, may set a spacing with setDecodeTimeConfig, and then pass source times to
 * startDecoder. Each startDecoder call becomes one job on the manager's single thread. A job snaps
 * each time to a key and decodes and caches the frame under that key if it is absent. It then
 * records time-to-key in bitmapMatching and calls every listener with a copy of that map. Removing
 * the last listener ends the thread for good, so later startDecoder calls return at once.
 */
package com.callevex.vedioc.vc.panl.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * When the cache holds this many frames, the oldest inserted one is dropped before a new one is
 * added.
 */
const val MAX_COUNT = 500//最大帧列表

const val TAG = "KU-GOU-PLAY"

/**
 * Decodes the frames of one video asset at the requested source times (ms) through the platform's
 * MediaMetadataRetriever, scaled to width x height, on its own thread. Requests are snapped to the
 * decode spacing, so neighbouring tiles share one frame; at most MAX_COUNT frames are kept.
 */
class MediaCodecManager(
    private val path: String,
    private val width: Int,
    private val height: Int,
    threadName: String,
    private val videoSource: HVEVideoAsset
) {
    interface MediaCodecFrameListener {
        /**
         * timeStamp is the snapped cache key, curTime the requested time, and matching a snapshot
         * of requested time to key. The manager passes true for fromNet.
         */
        fun refresh(timeStamp: Long, curTime: Long, matching: MutableMap<Long, Long?>, fromNet: Boolean)
    }

    /**
     * Copy-on-write lets the decoder thread iterate while other threads add or remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<MediaCodecFrameListener>()
    /**
     * Insertion order matters: keys.first() is the oldest frame, which is the one evicted at
     * MAX_COUNT.
     */
    private val bitmaps: MutableMap<Long, Bitmap> = Collections.synchronizedMap(LinkedHashMap())
    val bitmapMatching = ConcurrentHashMap<Long, Long>()
    /**
     * With the default of 1, every requested time is its own key until setDecodeTimeConfig changes
     * it.
     */
    private var msSpace = 1
    /**
     * One thread, so jobs run one after another in submission order on a thread named threadName.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, threadName) }

    fun addListener(listener: MediaCodecFrameListener): MediaCodecManager {
        if (!listeners.contains(listener)) listeners.add(listener)
        return this
    }

    fun getBitmap(): Map<Long, Bitmap> = bitmaps

    /** Returns true when no listener is left; the decoder thread is then ended. */
    fun removeListener(listener: MediaCodecFrameListener): Boolean {
        listeners.remove(listener)
        // shutdownNow also interrupts a running job, and the executor cannot be restarted
        // afterwards.
        if (listeners.isEmpty()) executor.shutdownNow()
        return listeners.isEmpty()
    }

    fun setDecodeTimeConfig(startTime: Long, endTime: Long, msSpace: Int) {
        // Kept at 1 or more because startDecoder divides by it; startTime and endTime are only
        // logged.
        this.msSpace = msSpace.coerceAtLeast(1)
        Log.d(TAG, "decode ${videoSource.uuid} [$startTime, $endTime] every $msSpace ms")
    }

    fun startDecoder(times: List<Long>) {
        if (executor.isShutdown) return
        executor.execute {
            // Each job opens its own retriever and releases it in finally, even when decoding
            // throws.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                for (time in times) {
                    // Snaps down to a multiple of msSpace: with msSpace 500, times 1234 and 1499
                    // both map to key 1000 and share one frame.
                    val key = time / msSpace * msSpace
                    if (bitmaps[key] == null) {
                        // getFrameAtTime takes microseconds, hence key * 1000. A null frame skips
                        // this time without telling listeners.
                        val frame = retriever.getFrameAtTime(key * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            ?.let { Bitmap.createScaledBitmap(it, width, height, true) } ?: continue
                        if (bitmaps.size >= MAX_COUNT) synchronized(bitmaps) { bitmaps.remove(bitmaps.keys.first()) }
                        bitmaps[key] = frame
                    }
                    // Lock so the put and the copy happen together; listeners get an independent
                    // snapshot.
                    val matching = synchronized(bitmapMatching) {
                        bitmapMatching[time] = key
                        HashMap<Long, Long?>(bitmapMatching)
                    }
                    // Listeners are called on the decoder thread, not the caller's.
                    listeners.forEach { it.refresh(key, time, matching, true) }
                }
            } catch (e: RuntimeException) {
                Log.e(TAG, "decode failed: $path", e)
            } finally {
                retriever.release()
            }
        }
    }
}
