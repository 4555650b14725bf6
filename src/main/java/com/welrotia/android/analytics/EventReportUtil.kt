/*
 * Sends analytics events to Firebase Analytics. Each report method fills a ParametersBuilder, adds
 * device_id through addPublicParams, and logs the resulting bundle. The FirebaseAnalytics instance
 * lives in the companion object and is built from the application Context that the router returns.
 * If the router returns no Context, ApplicationNullException is thrown during companion
 * initialization.
 */
package com.welrotia.android.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.midezo.lieyou.lego.router.ApplicationNullException
import com.midezo.lieyou.lego.router.LieyouRouter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.callevex.vedioc.common.util.DeviceManager

class EventReportUtil {

    companion object {
        @Volatile
        private var instance: EventReportUtil? = null

        fun getInstance(): EventReportUtil? {
            if (instance == null) {
                instance = EventReportUtil()
            }
            return instance
        }

          /**
           * This is initialized together with the companion object, so the first getInstance call
           * already requires the router to supply the application Context.
           */
          val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(
                 (LieyouRouter.getService(
                         Context::class.java,
                         "lieyou/router/application"
                 ) ?: throw ApplicationNullException())
         )
    }

    /**
     * Each value is mapped by its runtime type. String, Bundle, Double and Long pass through as
     * they are. A Float is widened to Double, and an ArrayList becomes a Bundle array. Anything
     * else, for example the Int 5, is sent as the string "5".
     */
    fun report(event: String, params: Map<String, Any>) {
        Log.e("lxx",params.toString())
        val builder = ParametersBuilder()
        params.entries.forEach {
            when (it.value) {
                is String -> builder.param(it.key, it.value as String)
                is Bundle -> builder.param(it.key, it.value as Bundle)
                is ArrayList<*> -> builder.param(it.key, (it.value as ArrayList<Bundle>).toTypedArray())
                is Double -> builder.param(it.key, it.value as Double)
                is Float -> builder.param(it.key, (it.value as Float).toDouble())
                is Long -> builder.param(it.key, it.value as Long)
                else -> builder.param(it.key, it.value.toString())
            }
        }

        addPublicParams(builder)
        mFirebaseAnalytics.logEvent(event, builder.bundle)
    }

    /**
     * The event name is also stored as the value of attributeKey. For example, report("a", "a")
     * logs event "a" with the parameter a = "a".
     */
    fun report(event: String, attributeKey: String) {
        val builder = ParametersBuilder()
        builder.param(attributeKey, event)
        addPublicParams(builder)
        mFirebaseAnalytics.logEvent(event, builder.bundle)
    }


    /**
     * Both screen_name and screen_class get the same name, and the event is logged as
     * "screen_view".
     */
    fun reportScreen(name: String) {
        val builder = ParametersBuilder()
        builder.param( "screen_name", name)
        builder.param("screen_class", name)
        addPublicParams(builder)
        mFirebaseAnalytics.logEvent("screen_view", builder.bundle)
    }

    /**
     * 添加公共参数
     */
    fun addPublicParams(paramBuilder: ParametersBuilder): ParametersBuilder {
        // A null deviceId is replaced with an empty string, so every event carries the device_id
        // key.
        paramBuilder.param("device_id", DeviceManager.deviceId ?: "")
        return paramBuilder
    }

}
