/*
 * Shows a sticker clip on an editing track as an orange rounded bar, with the clip's thumbnail
 * drawn at its left and scaled to the bar height. setSource keeps the sticker asset and its path,
 * then loads the thumbnail in a coroutine and asks for a redraw. resetScroll reloads only when the
 * asset path differs from lastPath, which setSource, resetScroll and getPictureBitmap all write.
 * onDraw uses whatever stickerBitmap holds at that moment, so the bar shows no image until a load
 * finishes.
 */
package com.callevex.vedioc.vc.panl.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.asset.HVEStickerAsset
import com.callevex.vedioc.vc.panl.BaseMaterialView
import com.callevex.vedioc.vc.panl.util.getDp

import kotlin.coroutines.CoroutineContext
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用于轨道的贴纸
 */
class StickerTrackView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defAttrs: Int = 0
) : BaseMaterialView(context, attr, defAttrs), CoroutineScope {

    private var frameHeight = getDp(30)
    private var clip: HVEStickerAsset? = null

    private val bitmapRect: Rect by lazy { Rect() }
    private val resultRect: Rect by lazy { Rect() }

    private val bgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FEAF50")
            style = Paint.Style.FILL
        }
    }

    private var stickerBitmap: Bitmap? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Coroutines started by launch here run on the IO dispatcher, so thumbnail loading stays off
     * the main thread; postInvalidate can be called from there.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun getClipId(): String = clip?.uuid ?: ""

    override fun setDifferenceOffset(difference: Float) {
        // do nothing
    }

    override fun setSource(clip: HVEAsset, offset: Int) {
        // Assets of any other type are ignored, leaving the earlier clip and bitmap in place.
        if (clip is HVEStickerAsset) {
            this.clip = clip
            lastPath = clip.path

            launch {
                stickerBitmap = clip.thumbNail
                postInvalidate()
            }
        }
    }

    override fun drawFrame() {
        // do nothing
    }

    override fun resetScroll() {
        val currentClip = clip ?: return

        // Skips the reload when the clip path equals the last path loaded.
        if (lastPath == currentClip.path) {
            return
        }
        lastPath = currentClip.path

        // The old bitmap is recycled and cleared first, so onDraw skips the image until the
        // coroutine stores the new thumbnail.
        stickerBitmap?.recycle()
        stickerBitmap = null

        launch {
            this@StickerTrackView.stickerBitmap = currentClip.thumbNail
            postInvalidate()
        }
    }


    private var lastPath: String = ""

    /**
     * 按帧高度采样解码图片
     */
    fun getPictureBitmap(path: String): Bitmap {
        lastPath = path
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)
        // The first decode only reads bounds. For example, a 600x400 image with frameHeight 90
        // gives 400 / 90 = 4, so about 150x100 is decoded; a result of 0 acts as no sampling.
        val inSampleSize = min(opts.outHeight, opts.outWidth) / frameHeight
        opts.inJustDecodeBounds = false
        opts.inSampleSize = inSampleSize
        return BitmapFactory.decodeFile(path, opts)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(), height.toFloat(),
            getDp(5).toFloat(),
            getDp(5).toFloat(),
            bgPaint
        )

        stickerBitmap?.apply {

            val bitmapW = this.width
            val bitmapH = this.height
            // A zero height would divide by zero in the width calculation, so nothing is drawn.
            if (bitmapW == 0 || bitmapH == 0) {
                return
            }

            bitmapRect.set(0, 0, bitmapW, bitmapH)

            // The image fills the height less 5dp top and bottom, and the width keeps the aspect
            // ratio using integer math. Height 130 px with getDp(10) = 30 gives resultH 100, and a
            // 400x200 bitmap then gives resultW 200, placed 12dp from the left.
            val resultH = this@StickerTrackView.height - getDp(10)
            val resultW = resultH * bitmapW / bitmapH

            resultRect.set(
                getDp(12), getDp(5),
                resultW + getDp(12), resultH + getDp(5)
            )

            canvas.drawBitmap(
                this,
                bitmapRect,
                resultRect,
                null
            )
        }
    }

}
