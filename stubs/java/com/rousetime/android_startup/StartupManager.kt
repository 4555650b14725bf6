/* Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: only the members this app calls. */
package com.rousetime.android_startup

import android.content.Context
import android.util.Log
import com.rousetime.android_startup.model.CostTimesModel
import com.rousetime.android_startup.model.LoggerLevel
import com.rousetime.android_startup.model.ResultModel
import com.rousetime.android_startup.model.StartupConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the tasks in dependency order: a task starts once each task it names has finished. Main-thread
 * tasks run inside start(); the others on a pool. await() blocks until the tasks that ask the main
 * thread to wait are done, or the configured timeout passes.
 */
class StartupManager private constructor(
    private val context: Context,
    private val startups: List<AndroidStartup<*>>,
    private val config: StartupConfig
) {
    private val done = startups.associate { it.javaClass to CountDownLatch(1) }
    private val awaitLatch = CountDownLatch(startups.count { !it.callCreateOnMainThread() && it.waitOnMainThread() })
    private val allLatch = CountDownLatch(startups.size)
    private val results = ConcurrentHashMap<Class<*>, ResultModel<*>>()
    private val costs = ConcurrentHashMap<String, CostTimesModel>()
    private var mainThreadCost = 0L

    /**
     * Unlike android-startup, which throws when start() is called off the main thread, this stub
     * does not check the calling thread.
     */
    fun start(): StartupManager {
        val sorted = sort()
        val pool = Executors.newCachedThreadPool()
        sorted.filter { !it.callCreateOnMainThread() }.forEach { startup -> pool.execute { run(startup) } }
        pool.shutdown()
        val begin = System.currentTimeMillis()
        sorted.filter { it.callCreateOnMainThread() }.forEach { run(it) }
        mainThreadCost = System.currentTimeMillis() - begin
        return this
    }

    fun await() {
        awaitLatch.await(config.awaitTimeout, TimeUnit.MILLISECONDS)
    }

    private fun run(startup: AndroidStartup<*>) {
        startup.dependencies()?.forEach { done[it]?.await() }
        val name = startup.javaClass.simpleName
        val cost = CostTimesModel(name, System.currentTimeMillis())
        try {
            results[startup.javaClass] = ResultModel(startup.create(context))
        } catch (e: Throwable) {
            Log.e("StartupManager", "$name failed", e)
        }
        cost.endTime = System.currentTimeMillis()
        costs[name] = cost
        if (config.loggerLevel == LoggerLevel.DEBUG) {
            Log.d("StartupManager", "$name done in ${cost.endTime - cost.startTime} ms")
        }
        done[startup.javaClass]?.countDown()
        if (!startup.callCreateOnMainThread() && startup.waitOnMainThread()) awaitLatch.countDown()
        allLatch.countDown()
        if (allLatch.count == 0L) config.listener?.onCompleted(mainThreadCost, costs.values.toList())
    }

    /** Dependencies first; a cycle or a dependency not added is an error. */
    private fun sort(): List<AndroidStartup<*>> {
        val byClass = startups.associateBy { it.javaClass }
        val sorted = LinkedHashSet<AndroidStartup<*>>()
        fun visit(startup: AndroidStartup<*>, path: Set<Class<*>>) {
            if (startup in sorted) return
            // Here a cycle or a dependency that was never added raises IllegalArgumentException
            // from require. android-startup throws its own StartupException in these cases.
            require(startup.javaClass !in path) { "circular dependency at ${startup.javaClass.simpleName}" }
            startup.dependencies()?.forEach {
                visit(requireNotNull(byClass[it]) { "${it.simpleName} is not added" }, path + startup.javaClass)
            }
            sorted += startup
        }
        startups.forEach { visit(it, emptySet()) }
        return sorted.toList()
    }

    class Builder {
        private val startups = mutableListOf<AndroidStartup<*>>()
        private var config = StartupConfig.Builder().build()

        fun setConfig(config: StartupConfig) = apply { this.config = config }

        fun addStartup(startup: AndroidStartup<*>) = apply { startups += startup }

        fun build(context: Context) = StartupManager(context, startups, config)
    }
}
