/*
 * Stores cache entries in the default MMKV instance and keeps each entry's deadline as an absolute
 * millisecond time under a companion key, the key plus "_expired". Writers store the value first
 * and then record the deadline, either relative through saveExpiredTime or absolute through
 * saveDeadlineTime. Readers call isExpired first and return the default or null once the deadline
 * has passed. Expired values are not deleted when they are read.
 */
package com.midezo.lieyou.lego.cache

import android.os.Parcelable

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * MMKV 缓存实现
 */
class MMKVCache : IMMKVCache, ICache {

    /**
     * Every member goes through ?., so with a null instance writes are skipped and containKey
     * returns false.
     */
    val mKV = MMKV.defaultMMKV()

    override operator fun <T> get(key: String, defaultValue: T): T {
        // The type branch follows the runtime class of defaultValue; for any other type the stored
        // data is ignored and defaultValue is returned.
        if (isExpired(key)) return defaultValue
        @Suppress("UNCHECKED_CAST")
        return when (defaultValue) {
            is String ->
                mKV?.getString(key, defaultValue) as T
            is Long ->
                mKV?.getLong(key, defaultValue) as T
            is Float ->
                mKV?.getFloat(key, defaultValue) as T
            is Int ->
                mKV?.getInt(key, defaultValue) as T
            is Boolean ->
                mKV?.getBoolean(key, defaultValue) as T
            else ->
                defaultValue
        } as T
    }

    override operator fun <T> set(key: String, value: T, expire: Long) {
        when (value) {
            is String -> mKV?.encode(key, value)
            is Long -> mKV?.encode(key, value)
            is Float -> mKV?.encode(key, value)
            is Int -> mKV?.encode(key, value)
            is Boolean -> mKV?.encode(key, value)
            // Any other object is kept as its JSON string, which get(key, "") hands back.
            else -> mKV?.encode(key, Gson().toJson(value))
        }
        // With expire <= 0, any earlier deadline for this key is cleared.
        saveExpiredTime(key, expire)
    }

    override fun <T> setWithDeadLine(key: String, value: T, deadline: Long) {
        when (value) {
            is String -> mKV?.encode(key, value)
            is Long -> mKV?.encode(key, value)
            is Float -> mKV?.encode(key, value)
            is Int -> mKV?.encode(key, value)
            is Boolean -> mKV?.encode(key, value)
        }
        // deadline is an absolute epoch-millisecond time; a value of 0 or less leaves any earlier
        // deadline for the key in place.
        saveDeadlineTime(key, deadline)
    }



    /**
     * The default lifetime is EXPIRE_ONE_MONTH, 30 × 24 × 3,600,000 = 2,592,000,000 ms from the
     * moment of writing.
     */
    override operator fun <T> set(key: String, value: T) = set(key, value, IMMKVCache.EXPIRE_ONE_MONTH)

    override operator fun <T : Parcelable> get(key: String, clazz: Class<T>): T? {
        return if (isExpired(key)) null else mKV?.decodeParcelable(key, clazz)
    }

    override operator fun <T : Parcelable> set(key: String, value: T, clazz: Class<T>, expire: Long) {
        mKV?.encode(key, value)
        saveExpiredTime(key, expire)
    }

    /**
     * Expiry is not checked, so an expired key still reports true.
     */
    override fun containKey(key: String) = mKV?.containsKey(key) ?: false

    override fun remove(key: String) {
        // Only the value is removed; its "_expired" entry stays.
        mKV?.removeValueForKey(key)
    }

    override fun clear() {
        mKV?.clearAll()
    }

    override fun all(): Map<String, *> = mKV?.all ?: mutableMapOf<String, Any>()

    /**
     * 判断缓存是否过期
     *
     * @param key 键
     * @return 是否过期
     */
    fun isExpired(key: String): Boolean {
        val deadline = mKV?.getLong("${key}_expired", 0L) ?: 0L
        if (deadline == 0L) return false
        // Example: a value saved at 1,000 with expire 500 gets deadline 1,500; it is still valid
        // at 1,500 and expired at 1,501.
        return System.currentTimeMillis() > deadline
    }

    /**
     * 存入过期时间
     *
     * @param key 键
     * @param expire 失效时间，如果是0或者负数就是不失效
     */
    fun saveExpiredTime(key: String, expire: Long) {
        if (expire <= 0) {
            mKV?.removeValueForKey("${key}_expired")
            return
        }
        mKV?.encode("${key}_expired", System.currentTimeMillis() + expire)
    }

    fun saveDeadlineTime(key: String, deadline: Long) {
        if (deadline <= 0) return
        mKV?.encode("${key}_expired", deadline)
    }
}
