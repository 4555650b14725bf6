/* Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: only the members this app calls. */
package com.rousetime.android_startup

import android.content.Context

/** One start-up task: what it makes, on which thread, whether start-up waits for it, what it needs first. */
interface Startup<T> {
    fun create(context: Context): T?

    fun callCreateOnMainThread(): Boolean

    fun waitOnMainThread(): Boolean

    fun dependencies(): List<Class<out Startup<*>>>?
}

abstract class AndroidStartup<T> : Startup<T> {
    override fun dependencies(): List<Class<out Startup<*>>>? = null
}

/** Told once every task has run. */
interface StartupListener {
    fun onCompleted(totalMainThreadCostTime: Long, costTimesModels: List<com.rousetime.android_startup.model.CostTimesModel>)
}
