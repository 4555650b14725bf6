/*
 * Shows an animated WebP loading image in the web page's status layout and clears it again on
 * reset. setLoadingStatus lets the parent set up the loading state first, then has Glide load the
 * image into iv_loading_icon. A listener restarts the animation from its first frame when a
 * running WebP drawable arrives. resetView cancels that Glide request before the parent reset
 * runs.
 */
package com.callevex.videoc.webview.view

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welretra.tools.helper.ThreadHelper
import com.callevex.vedioc.common.statusview.AllStatusLayout
import com.callevex.vedioc.common.statusview.BaseStatusLayout
import com.callevex.videoc.webview.R

class WebStatusLayout@JvmOverloads constructor(context: Context?) :
    AllStatusLayout(
        context
    ) {
    override fun setLoadingStatus() {
        super.setLoadingStatus()
        // Glide is bound to the image view, so the request follows that view's lifecycle.
        Glide.with(iv_loading_icon)
            .load(R.drawable.ic_web_gif_loading).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide's default behaviour.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    ThreadHelper.runOnUiThread {
                        val drawable = resource as? WebpDrawable
                        // A drawable is restarted only if it is a WebP drawable that is already
                        // running; any other drawable is left as Glide set it.
                        if (drawable != null && drawable.isRunning) {
                            drawable.startFromFirstFrame()
                        }
                    }
                    // Returning false lets Glide still place the resource into the target.
                    return false
                }
            }).into(iv_loading_icon)
    }


    override fun resetView(): BaseStatusLayout {
        // Clearing first keeps a pending load from landing on the icon after the reset.
        Glide.with(iv_loading_icon).clear(iv_loading_icon)
        return super.resetView()
    }
}
