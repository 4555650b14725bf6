package com.midezo.lieyou.lego.cache

/**
 * Key-value cache handed out by the router (IAppService.getCache()).
 */
interface ICache {

    /**
     * The value under key, or defaultValue when there is none; the type follows defaultValue.
     */
    operator fun <T> get(key: String, defaultValue: T): T

    operator fun <T> set(key: String, value: T)

    fun remove(key: String)
}
