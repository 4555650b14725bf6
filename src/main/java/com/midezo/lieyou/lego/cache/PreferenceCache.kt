/*
 * Picks the SharedPreferences getter or setter from the Kotlin runtime type of the default or
 * value. Writes go through apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.midezo.lieyou.lego.cache

import android.content.SharedPreferences

/**
 * ICache on a SharedPreferences file; it keeps String, Long, Float, Int and Boolean values.
 */
open class PreferenceCache(val preferences: SharedPreferences) : ICache {

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: String, defaultValue: T): T {
        // Example: get("n", 0) reads getInt. A null default, or another type such as Double,
        // returns defaultValue without reading. A key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return when (defaultValue) {
            is String -> preferences.getString(key, defaultValue) as T
            is Long -> preferences.getLong(key, defaultValue) as T
            is Float -> preferences.getFloat(key, defaultValue) as T
            is Int -> preferences.getInt(key, defaultValue) as T
            is Boolean -> preferences.getBoolean(key, defaultValue) as T
            else -> defaultValue
        }
    }

    override operator fun <T> set(key: String, value: T) {
        val editor = preferences.edit()
        // Values of other types, or null, are not written, though apply() still runs.
        when (value) {
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
        }
        editor.apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
