package com.callevex.vedioc.common.net.interceptor

import okhttp3.Request

/**
 * 拦截器配置
 */
interface IConfig {

    /**
     * 是否需要拦截
     * @param url 请求 url
     * @return 需要缓存返回 true，不需要则返回 false
     */
    fun shouldFilter(url: String): Boolean

    /**
     * 返回缓存时长，单位：毫秒
     */
    fun responseCacheTimeInMills(): Long

    /**
     * 生成 cacheKey，如果对返回状态作筛选，请务必重置这个 cacheKey
     */
    fun generateCacheKey(request: Request): String
}
