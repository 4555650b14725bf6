/*
 * Initialises the Mobile Ads SDK as a startup task that runs off the main thread and does not make
 * the main thread wait. create starts initialisation with an empty completion callback. It returns
 * the class's simple name as its result.
 */
package com.welrotia.android.startup

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.rousetime.android_startup.AndroidStartup

/**
 * admob widget startup
 *
 */
class AdMobStartUp : AndroidStartup<String>() {
    override fun create(context: Context): String {
        MobileAds.initialize(context) {}
        return AdMobStartUp::class.java.simpleName
    }

    // 是否在主线程调用create
    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    // 主线程是否需要等待当前Startup完成
    override fun waitOnMainThread() = false

    /**
     * Registers the AdMob test device IDs.
     */
    private fun addTestDevices() {
        val testDeviceIds: List<String> = java.util.Arrays.asList(
            "495C8DD0F02474081814C688428DEF7B",
            "46B20AF535FA4C3EA5CE832BDA22127F"
        )
        // Ad requests from the listed test devices are served test ads.
        val configuration =
            RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()

        // The configuration is set globally on MobileAds and applies to ad requests made after
        // this call.
        MobileAds.setRequestConfiguration(configuration)
        Log.d("AdMobStartUp：", "$testDeviceIds")
    }
}
