/*
 * Copies the audio track out of a media file into a new MPEG-4 file in the app cache without
 * re-encoding it. generateMediaRadio opens the source with MediaExtractor and finds an audio
 * track. It then streams that track's samples into a MediaMuxer whose output file comes from
 * getOutPutFile. A serial number kept in MMKV under keyExtractAudioIndex names each output and
 * advances only after a successful write, so a failed run reuses its number.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.util

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.main.R
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

object AudioExtractUtil {
    const val TAG: String = "lxx"

    /**
     * Runs synchronously on the caller's thread. Returns the output path, or null when the source
     * can't be opened or any later step throws.
     */
    fun generateMediaRadio(filePath: String): String? {
        var extractor: MediaExtractor = MediaExtractor()

        //1.设置视频文件路径
        try {
            extractor.setDataSource(filePath)
        } catch (err: IOException) {
            err.printStackTrace()
            Log.e(TAG, "视频资源路径出错")
            return null
        }

        //2.获取视频文件中包含的轨道的数量
        var trackCount: Int = extractor.trackCount
        //音轨
        var audioIndex: Int = -1
        var duration: Long = 0
        var format: MediaFormat? = null

        //遍历找出视频中的音轨
        for (i in 0 until trackCount) {
            val trackFormat: MediaFormat = extractor.getTrackFormat(i)
            val mime: String? = trackFormat.getString(MediaFormat.KEY_MIME)
            if (mime?.startsWith("audio") == true) {
                Log.d(TAG, "audio format start --- ")
                Log.d(TAG, "audio format --> \r\n$trackFormat")
                Log.d(TAG, "audio format end --- ")

                audioIndex = i
                extractor.selectTrack(audioIndex)
                val presentationTimeUs = extractor.sampleTime

                format = trackFormat
                extractor.advance()
                // The gap between the first two samples becomes a fixed step per sample in the
                // copy loop. For example, samples at 0 and 23219 µs give a duration of 23219.
                duration = Math.abs(extractor.sampleTime - presentationTimeUs)

                extractor.unselectTrack(audioIndex)
            }
        }

        val kv = MMKV.defaultMMKV()
        // Falls back to 1 when nothing is stored or MMKV is unavailable, so the first output uses
        // serial 1.
        val index = kv?.getInt("keyExtractAudioIndex", 1) ?: 1

        var outPutFile: File = getOutPutFile(index)
        var muxerRef: MediaMuxer? = null


        try {
            //创建用于输出音频的MediaMuxer
            val muxer = MediaMuxer(outPutFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxerRef = muxer
            //将音频轨道添加到MediaMuxer，并返回新添加的轨道
            val track = muxer.addTrack(format!!)
            //muxer开始合成，存储数据到配置的路径
            muxer.start()

            val mobufferInfo = MediaCodec.BufferInfo()
            // Timestamps are not copied from the source. Each sample adds duration before it is
            // written, so with the example above the samples are stamped 23219, 46438 and so on.
            mobufferInfo.presentationTimeUs = 0

            //不断读取视频文件数据，并传递给MediaMuxer
            extractor.selectTrack(audioIndex)
            var sampleFlags: Int = extractor.sampleFlags
            // Every sample is read into this one reused 100 KB buffer at offset 0.
            var buffer = ByteBuffer.allocate(100 * 1024)
            var size = extractor.readSampleData(buffer, 0)
            // readSampleData returns -1 once the selected track has no more samples, which ends
            // the copy.
            while (size != -1) {

                mobufferInfo.offset = 0
                mobufferInfo.size = size
                mobufferInfo.flags = sampleFlags
                mobufferInfo.presentationTimeUs += duration

                muxer.writeSampleData(track, buffer, mobufferInfo)
                extractor.advance()

                size = extractor.readSampleData(buffer, 0)
            }
            //释放MediaExtrator
            extractor.release()
            //停止, 释放muxer
            muxer.stop()
            muxer.release()
            Log.e(TAG, "音频生成成功")
            val kv2 = MMKV.defaultMMKV()
            // Advanced only after stop and release succeed, so the next call writes a new file
            // instead of overwriting this one.
            kv2?.putInt("keyExtractAudioIndex", index + 1)
            return outPutFile.absolutePath
        } catch (err: Exception) {
            err.printStackTrace()
            Log.e(TAG, "音频生成失败")
            extractor.release()
            // muxerRef is still null if the MediaMuxer constructor threw. runCatching keeps a
            // release error from escaping the failure path.
            runCatching { muxerRef?.release() }
            // Removes the partial output so a failed run leaves no file under this serial.
            outPutFile.delete()
            return null
        }
    }

    /**
     * Builds <cacheDir>/extract/ followed by the fetch_music_text string, the serial and .aac,
     * creating the directory when missing. With serial 3 the name ends in 3.aac. Any file already
     * at that path is deleted, so the muxer starts from an empty file. The Context comes from
     * LieyouRouter under the lieyou/router/application key.
     */
    fun getOutPutFile(serial: Int): File {

        val context = LieyouRouter.getService(Context::class.java, "lieyou/router/application")
        var mediaPath: String = context.cacheDir.toString() + "/extract/"
        var file: File = File(mediaPath)
        if (file.exists() == false) {
            file.mkdirs()
        }
        val fullPath: String = context.getString(
            R.string.fetch_music_text
        )
        mediaPath = mediaPath + fullPath + serial + ".aac"

        val outPutFile = File(mediaPath)
        if (outPutFile.exists()) {
            outPutFile?.delete()
        }
        return outPutFile
    }
}
