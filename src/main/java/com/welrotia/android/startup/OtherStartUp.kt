/*
 * Runs off the main thread without making the main thread wait. It creates or loads the device ID,
 * initialises NetworkManager, and pushes a fixed app configuration into AppUtils.
 */
package com.welrotia.android.startup

import android.content.Context
import com.privetix.util.AppUtils
import com.privetix.util.NetworkManager
import com.callevex.vedioc.common.util.DeviceManager
import com.rousetime.android_startup.AndroidStartup
import java.util.Locale

/**
 * 其它数据sdk等初始化
 *
 */
class OtherStartUp : AndroidStartup<String>() {
    override fun create(context: Context): String {
        // init deviceId
        DeviceManager.getOrGenerateDeviceId(context, false)
        // init net manager
        NetworkManager.getInstance().init(context)
        setAppUtils()
        return OtherStartUp::class.java.simpleName
    }

    /**
     * Builds an AppUtils.Config from constant values: app name, build type, version name and code,
     * and channel, with isDebug false. It adds the device's default locale as read at this moment.
     * syncConfig then applies the whole config.
     */
    private fun setAppUtils() {
        val config = AppUtils.Config()
        config.appName = "VideoCreator"
        config.isDebug = false
        config.buildType = "google"
        config.versionName = "1.2.0"
        config.versionCode = 4
        config.channel = "offical"
        val locale = Locale.getDefault()
        config.locale = locale
        AppUtils.syncConfig(config)
    }

    // 是否在主线程调用create
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    // 主线程是否需要等待当前Startup完成
    override fun waitOnMainThread(): Boolean {
        return false
    }
}
