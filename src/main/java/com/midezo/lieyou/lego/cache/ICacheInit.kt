package com.midezo.lieyou.lego.cache

import android.content.Context

/**
 * Prepares the cache store at start (ApCacheStartUp).
 */
interface ICacheInit {
    fun initCache(context: Context, isMainProcess: Boolean)
}
