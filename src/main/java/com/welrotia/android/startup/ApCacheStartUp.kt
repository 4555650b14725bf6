/*
 * Initialises the cache service on the main thread without making the main thread wait. It lists
 * RouterStartUp as a dependency, so the router is set up before the ICacheInit service is looked
 * up through it.
 */
package com.welrotia.android.startup

import android.content.Context
import com.midezo.lieyou.lego.cache.ICacheInit
import com.midezo.lieyou.lego.router.LieyouRouter
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup

class ApCacheStartUp : AndroidStartup<String>() {
    override fun create(context: Context): String {
        initCache(context)
        return ApCacheStartUp::class.java.simpleName
    }

    override fun dependencies(): List<Class<out Startup<*>>>? =
        listOf(RouterStartUp::class.java)


    // 是否在主线程调用create
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    private fun initCache(context: Context) {
        LieyouRouter.getService(ICacheInit::class.java)
            .initCache(context, true)
    }

    // 主线程是否需要等待当前Startup完成
    override fun waitOnMainThread() = false
}
