package com.midezo.lieyou.lego.cache

import android.os.Parcelable

/**
 * MMKV 缓存接口
 */
interface IMMKVCache {

    /**
     * 获取缓存，自定义类型
     *
     * @param key 键
     * @param defaultValue 默认值
     * @return 值
     */
    operator fun <T> get(key: String, defaultValue: T): T

    /**
     * 设置缓存，自定义类型
     *
     * @param key 键
     * @param value 值
     */
    operator fun <T> set(key: String, value: T)


    /**
     * 设置缓存，自定义类型
     *
     * @param key 键
     * @param value 值
     * @param expire 失效时间
     */
    operator fun <T> set(key: String, value: T, expire: Long)

    /**
     * 设置缓存，自定义类型
     *
     * @param key 键
     * @param value 值
     * @param deadline 截止时间点
     */
    fun <T> setWithDeadLine(key: String, value: T, deadline: Long)

    /**
     * 获取缓存，原样类型
     *
     * @param key 键
     * @param clazz 值类型
     * @return 值
     */
    operator fun <T : Parcelable> get(key: String, clazz: Class<T>): T?


    /**
     * 设置缓存，原样类型
     *
     * @param key 键
     * @param value 值
     * @param clazz 值类型
     */
    operator fun <T : Parcelable> set(key: String, value: T, clazz: Class<T>, expire: Long)

    /**
     * 判断是否包含键
     *
     * @param key 键
     * @return 是否包含
     */
    fun containKey(key: String): Boolean

    /**
     * 移除缓存
     *
     * @param key 键
     */
    fun remove(key: String)

    /**
     * 清理缓存
     */
    fun clear()

    /**
     * 获取所有
     *
     * @return 所有缓存map
     */
    fun all(): Map<String, *>

    /**
     * Durations in milliseconds, kept Long by the L suffix: one hour 3,600,000; one day
     * 86,400,000; seven days 604,800,000; a month is a fixed 30 days, 2,592,000,000, which exceeds
     * Int range.
     */
    companion object {
        /**
         * 一个小时的毫秒数
         */
        const val EXPIRE_ONE_HOUR = 60 * 60 * 1000L

        /**
         * 一天的毫秒数
         */
        const val EXPIRE_ONE_DAY = 24 * EXPIRE_ONE_HOUR

        /**
         * 一周的毫秒数
         */
        const val EXPIRE_SEVEN_DAY = 7 * EXPIRE_ONE_DAY

        /**
         * 一个月的毫秒数
         */
        const val EXPIRE_ONE_MONTH = 30 * EXPIRE_ONE_DAY
    }
}
