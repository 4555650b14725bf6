/*
 * Deduplicates HTTP calls for URLs that the configured IConfig selects. Requests with the same
 * cache key run one at a time under a lock on the interned key string. A successful response's
 * bytes are stored, so a repeat within responseCacheTimeInMills() gets a rebuilt copy without
 * going to the network. Until config() enables filtering, every request passes straight through.
 */
package com.callevex.vedioc.common.net.interceptor

import android.util.Log
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.WeakHashMap

import okhttp3.Call
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Used only to decode the body for debug logging.
 */
private var UTF_8: Charset = Charset.forName("UTF-8")

/**
 * Shared by every interceptor instance; it is read and written only inside
 * synchronized(responseWeakHashMap).
 */
private var responseWeakHashMap: WeakHashMap<String, SameRequestFilterInterceptor.ResponseForClone> = WeakHashMap()

private var calls: WeakHashMap<String, WeakReference<Call>> = WeakHashMap()

private var enableFilter = false

private var debug = false

private var config: IConfig? = null

/**
 * Sets the module state that every intercept reads; calling it again switches filtering on or off.
 */
fun config(_debug: Boolean, _enableFilter: Boolean, _config: IConfig) {
    enableFilter = _enableFilter
    debug = _debug
    config = _config
}

/**
 * 相同请求过滤: config 打开且 shouldFilter 的请求, 在缓存时长内重复发出时, 等第一个完成并复用它的响应
 */
class SameRequestFilterInterceptor : Interceptor {

    /**
     * Snapshot of a successful response with its body held as bytes, so it can produce any number
     * of independent Response objects.
     */
    class ResponseForClone(val code: Int, val message: String, val protocol: Protocol, val headers: Headers,
                           val contentType: MediaType?, val body: ByteArray) {
        /**
         * For example, with a 3000 ms window, a clone made at t=10000 answers requests until
         * t=12999.
         */
        val time = System.currentTimeMillis()

        fun newResponse(request: Request): Response = Response.Builder().request(request).protocol(protocol)
            .code(code).message(message).headers(headers).body(body.toResponseBody(contentType)).build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cfg = config
        if (!enableFilter || cfg == null || !cfg.shouldFilter(request.url.toString())) {
            return chain.proceed(request)
        }
        val key = cfg.generateCacheKey(request)
        // Equal keys intern to one String, so they share one monitor: a duplicate waits here while
        // the first proceeds, then finds that request's clone.
        synchronized(key.intern()) {
            val cached = synchronized(responseWeakHashMap) { responseWeakHashMap[key] }
            if (cached != null && System.currentTimeMillis() - cached.time < cfg.responseCacheTimeInMills()) {
                if (debug) Log.d("SameRequestFilter", "same request, answered from the first: $key")
                return cached.newResponse(request)
            }
            synchronized(calls) { calls[key] = WeakReference(chain.call()) }
            val response = chain.proceed(request)
            // With no body there is nothing to cache.
            val body = response.body ?: return response
            // bytes() consumes the original body, so the returned response must carry a new body
            // built from these bytes.
            val bytes = body.bytes()
            // Only successful responses are cached; after a failure, the next duplicate goes to
            // the network.
            if (response.isSuccessful) {
                val clone = ResponseForClone(response.code, response.message, response.protocol,
                    response.headers, body.contentType(), bytes)
                synchronized(responseWeakHashMap) { responseWeakHashMap[key] = clone }
            }
            if (debug) Log.d("SameRequestFilter", "$key -> ${String(bytes, UTF_8)}")
            return response.newBuilder().body(bytes.toResponseBody(body.contentType())).build()
        }
    }
}
