/*
 * Plays animated images through FrameSequenceDrawable, loaded from an InputStream or an asset
 * path. Each load builds a new drawable with the current loop count, loop behavior and finish
 * callback, installs it, and then stops and destroys the previous one. Finish events from the
 * drawable go to a view-level listener. By default that listener destroys the drawable and clears
 * the image and tag. Detaching from the window stops animations but does not destroy them.
 */
package com.callevex.vedioc.common.webp

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.io.IOException
import java.io.InputStream
import java.util.Arrays

class WebPImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    private val ANDROID_NS = "http://schemas.android.com/apk/res/android"

    private val SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList("raw", "drawable", "mipmap")

    /**
     * The loop count and loop behavior persist across loads and are applied to every drawable
     * created afterwards.
     */
    private var mLoopCount: Int = 1
    private var mLoopBehavior = 3

    private var mFinishedListener: OnFinishedListener? = DefaultFinishListener(this)

    private var mAnimatedBgDrawable: FrameSequenceDrawable? = null
    private var mAnimatedSrcDrawable: FrameSequenceDrawable? = null

    fun setLoopBehavior(loopBehavior: Int) {
        this.mLoopBehavior = loopBehavior
    }

    /**
     * Any exception while building the drawable is printed and swallowed, and the previous
     * drawable stays installed.
     */
    fun setImageInputStream(inputStream: InputStream) {
        try {
            val srcDrawable = FrameSequenceDrawable(inputStream)
            srcDrawable.setLoopCount(mLoopCount)
            srcDrawable.setLoopBehavior(mLoopBehavior)
            srcDrawable.setOnFinishedListener(mDrawableFinishedListener)
            // The new drawable is installed before the old one is stopped and destroyed, so the
            // old one is no longer displayed when it is torn down.
            super.setImageDrawable(srcDrawable)
            srcDrawable.setVisible(true, true)
            mAnimatedSrcDrawable?.stop()
            mAnimatedSrcDrawable?.destroy()
            mAnimatedSrcDrawable = srcDrawable
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any argument that is not null overwrites the stored setting, so it also applies to later
     * loads. An IOException from opening the asset escapes this method, while a failure during
     * decoding returns false.
     */
    @Throws(IOException::class)
    fun setImageResourceFromAssets(
        path: String, loopCount: Int? = null, loopBehavior: Int? = null, finishedListener: OnFinishedListener? = null
    ): Boolean {
        loopCount?.also { mLoopCount = it }
        loopBehavior?.also { mLoopBehavior = it }
        finishedListener?.also { mFinishedListener = it }
        val stream = context.resources.assets.open(path)
        try {
            // use closes the asset stream when the block ends.
            stream?.use {
                val srcDrawable = FrameSequenceDrawable(it)
                srcDrawable.setLoopCount(mLoopCount)
                srcDrawable.setLoopBehavior(mLoopBehavior)
                srcDrawable.setOnFinishedListener(mDrawableFinishedListener)
                super.setImageDrawable(srcDrawable)
                srcDrawable.setVisible(true, true)
                mAnimatedSrcDrawable?.stop()
                mAnimatedSrcDrawable?.destroy()
                mAnimatedSrcDrawable = srcDrawable
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * This resets the loop behavior to 3 and also pushes the new count to any drawables that
     * already exist.
     */
    fun setLoopCount(count: Int) {
        mLoopCount = count
        mLoopBehavior = 3
        mAnimatedBgDrawable?.setLoopCount(count)
        mAnimatedSrcDrawable?.setLoopCount(mLoopCount)
    }

    fun stopAnimation() {
        try {
            if (!(mAnimatedSrcDrawable == null || mAnimatedSrcDrawable?.isDestroyed == true)) {
                mAnimatedSrcDrawable?.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The field keeps its reference after the drawable is destroyed. The isDestroyed checks in
     * stopAnimation and onDetachedFromWindow then skip that drawable.
     */
    fun destroyDrawable() {
        try {
            if (!(mAnimatedSrcDrawable == null || mAnimatedSrcDrawable?.isDestroyed == true)) {
                mAnimatedSrcDrawable?.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnFinishedListener(listener: OnFinishedListener) {
        mFinishedListener = listener
    }

    /**
     * Provides a callback to run when an animation finishes.
     */
    interface OnFinishedListener {
        /**
         * Invoked when the animation ends.
         */
        fun onFinished()
    }

    override fun onDetachedFromWindow() {
        try {
            if (!(mAnimatedBgDrawable == null || mAnimatedBgDrawable?.isDestroyed == true)) {
                mAnimatedBgDrawable?.stop()
            }
            if (!(mAnimatedSrcDrawable == null || mAnimatedSrcDrawable?.isDestroyed == true)) {
                mAnimatedSrcDrawable?.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDetachedFromWindow()
    }

    /**
     * This adapter reads mFinishedListener when a finish event arrives, so a later call to
     * setOnFinishedListener still takes effect for drawables that are already playing.
     */
    private val mDrawableFinishedListener: FrameSequenceDrawable.OnFinishedListener? =
        object : FrameSequenceDrawable.OnFinishedListener {
            override fun onFinished(drawable: FrameSequenceDrawable?) {
                mFinishedListener?.onFinished()
            }
        }


    private class DefaultFinishListener(val imageView: WebPImageView) : OnFinishedListener {
        override fun onFinished() {
            try {
                imageView.destroyDrawable()
                // Passing null through the view's own setImageDrawable removes the finished
                // drawable from display.
                imageView.setImageDrawable(null)
                imageView.setTag(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
