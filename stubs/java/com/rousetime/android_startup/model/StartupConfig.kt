/* Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: only the members this app calls. */
package com.rousetime.android_startup.model

import com.rousetime.android_startup.StartupListener

enum class LoggerLevel { NONE, ERROR, DEBUG }

data class CostTimesModel(val name: String, val startTime: Long, var endTime: Long = 0L)

class StartupConfig private constructor(
    val loggerLevel: LoggerLevel,
    val awaitTimeout: Long,
    val listener: StartupListener?
) {
    class Builder {
        private var loggerLevel = LoggerLevel.NONE
        private var awaitTimeout = 10000L
        private var listener: StartupListener? = null

        fun setLoggerLevel(level: LoggerLevel) = apply { loggerLevel = level }

        fun setAwaitTimeout(timeoutMilliSeconds: Long) = apply { awaitTimeout = timeoutMilliSeconds }

        fun setListener(listener: StartupListener) = apply { this.listener = listener }

        fun build() = StartupConfig(loggerLevel, awaitTimeout, listener)
    }
}
