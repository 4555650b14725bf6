/*
 * Holds one shared build configuration that other code reads through small getters; until
 * syncConfig is called, the defaults of a fresh Config apply.
 */
package com.privetix.util

import java.util.Locale

/**
 * Config 通过 syncConfig 同步到此处，
 * 因此在需要Config的地方，可直接通过AppUtils获得所需数据，避免相互依赖
 */
object AppUtils {

    private var config: Config = Config()

    /**
     * Replaces the whole configuration object, so every later getter call reads the new values.
     */
    fun syncConfig(config: Config) {
        AppUtils.config = config
    }

    class Config {
        var isDebug = false
        /**
         * Only the exact value betaTest makes isBetaTest true, so with isDebug false and buildType
         * betaTest, isTest returns true.
         */
        var buildType = "release"
        var versionCode = 0
        var versionName = ""
        var channel = ""
        var commitCount = 0
        var appName = ""
        var buildId = "0"
        var locale: Locale = Locale.getDefault()
    }

    fun isDebug() = config.isDebug

    /**
     * 测试包，开发包或beta版
     */
    fun isTest() = isDebug() || isBetaTest()

    /**
     * beta包
     */
    fun isBetaTest() = config.buildType == "betaTest"

    fun versionCode() = config.versionCode

    fun versionName() = config.versionName

    fun channel() = config.channel

    fun commitCount() = config.commitCount

    fun appName() = config.appName

    fun buildId() = config.buildId

    fun locale() = config.locale

}
