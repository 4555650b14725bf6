/*
 * Resolves the application Context's files directory once, when the object is first used, and
 * exposes its h5module subfolder with a trailing slash; without a Context, initialization throws.
 */
package com.callevex.videoc.webview.constant

import android.content.Context
import com.midezo.lieyou.lego.router.ApplicationNullException
import com.midezo.lieyou.lego.router.LieyouRouter

object H5Module {

    @JvmField
    val MODULE_PATH =
        LieyouRouter.getService(Context::class.java, "lieyou/router/application")?.let{
            it.filesDir.absolutePath +"/h5module/"
        } ?: throw ApplicationNullException()
}
