/*
 * Application class that the router exposes as the Context under "lieyou/router/application",
 * which is the key AppService looks up. onCreate stores the instance, initialises utilcode and
 * registers the activity lifecycle interceptor, but only in the main process. It then runs the
 * startup tasks and blocks until they finish.
 */
package com.welrotia.android

import android.app.Application
import android.content.Context
import android.util.Log

import com.blankj.utilcode.util.Utils
import com.privetix.util.device.DeviceUtils
import com.callevex.vedioc.common.interceptor.ActivityLifecycleInterceptor
import com.rousetime.android_startup.StartupListener
import com.rousetime.android_startup.StartupManager
import com.rousetime.android_startup.model.CostTimesModel
import com.rousetime.android_startup.model.LoggerLevel
import com.rousetime.android_startup.model.StartupConfig
import com.sankuai.waimai.router.annotation.RouterProvider
import com.sankuai.waimai.router.annotation.RouterService
import com.welrotia.android.startup.AdMobStartUp
import com.welrotia.android.startup.ApCacheStartUp
import com.welrotia.android.startup.HttpStartUp
import com.welrotia.android.startup.OtherStartUp
import com.welrotia.android.startup.RouterStartUp

@RouterService(
    interfaces = [Context::class],
    key = "lieyou/router/application",
    singleton = true
)
class VideoCreatorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the startups run, so provideInstance already returns this object while they
        // execute.
        INSTANCE = this
        // What utilcode's UtilsFileProvider does on a device before onCreate: the startups use it.
        Utils.init(this)
        registerLifecycleIntercept()
        initStartUp()
    }

    fun registerLifecycleIntercept() {

        // Other processes of the app skip the interceptor.
        if (DeviceUtils.isCurrentAppMainProcess(this)) {
            registerActivityLifecycleCallbacks(ActivityLifecycleInterceptor())
        }
    }

    fun initStartUp() {
        val startUpConfig = StartupConfig.Builder()
            .setLoggerLevel(LoggerLevel.DEBUG)
            .setAwaitTimeout(12000)
            .setListener(object : StartupListener {
                override fun onCompleted(
                    totalMainThreadCostTime: Long,
                    costTimesModels: List<CostTimesModel>
                ) {
                    // Only the number of timed startups is logged; the main-thread total is
                    // ignored.
                    Log.d("StartupTack", "onCompleted: " + costTimesModels.size)
                }
            }).build()


        // await() keeps onCreate from returning until the startups it waits on are done or the
        // timeout above is reached.
        StartupManager.Builder()
            .setConfig(startUpConfig)
            .addStartup(OtherStartUp())
            .addStartup(RouterStartUp())
            .addStartup(AdMobStartUp())
            .addStartup(HttpStartUp())
            .addStartup(ApCacheStartUp())
            .build(this)
            .start()
            .await()
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }


    companion object {
        @JvmStatic
        var INSTANCE: VideoCreatorApplication? = null

        @RouterProvider
        @JvmStatic
        fun provideInstance(): VideoCreatorApplication? {
            // Null until onCreate has run.
            return INSTANCE
        }
    }
}
