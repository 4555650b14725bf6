/*
 * Sets up the URI router on the main thread, before the startup tasks that list it as a
 * dependency. initRouter installs a logger, turns debugging off and builds a root URI handler with
 * a global completion listener. It passes that handler to LieyouRouter.init, after which services
 * can be looked up through the router.
 */
package com.welrotia.android.startup

import android.content.Context
import android.util.Log
import com.midezo.lieyou.lego.router.LieyouRouter
import com.rousetime.android_startup.AndroidStartup
import com.sankuai.waimai.router.common.DefaultRootUriHandler
import com.sankuai.waimai.router.components.DefaultLogger
import com.sankuai.waimai.router.components.DefaultOnCompleteListener
import com.sankuai.waimai.router.core.Debugger
import com.sankuai.waimai.router.core.RootUriHandler

/**
 * 路由初始化
 *
 */
class RouterStartUp : AndroidStartup<String>() {
    /**
     * Adds a Logcat error line under the WmRouter tag to the default handling, using the message
     * or, when it is null, toString.
     */
    private val logger: DefaultLogger = object : DefaultLogger() {
        override fun handleError(t: Throwable) {
            super.handleError(t)
            Log.e("WmRouter", t.message ?: t.toString())
        }
    }

    override fun create(context: Context): String {
        initRouter(context)
        return RouterStartUp::class.java.simpleName
    }

    // 是否在主线程调用create
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    private fun initRouter(context: Context) {
        Log.i("WmRouter", "isDebug:false")
        Debugger.setLogger(logger)
        Debugger.setEnableDebug(false)
        Debugger.setEnableDebug(false)
        val rootUriHandler: RootUriHandler = DefaultRootUriHandler(context)
        rootUriHandler.setGlobalOnCompleteListener(DefaultOnCompleteListener.INSTANCE)
        LieyouRouter.init(rootUriHandler)
    }

    // 主线程是否需要等待当前Startup完成
    override fun waitOnMainThread() = false
}
