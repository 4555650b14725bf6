/*
 * OkHttp interceptor that, for requests whose full URL string matchUrl accepts, replaces the
 * chain's connect, read and write timeouts with the subclass's values in seconds before it
 * proceeds. Other requests pass through unchanged. Subclasses supply the matching rule and the
 * three timeouts.
 */
package com.callevex.vedioc.common.net.interceptor

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class ConnectTimeoutInterceptor : Interceptor {

    abstract fun matchUrl(url: String): Boolean

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val url: String = request.url.toString()
        if (!matchUrl(url)) {
            return chain.proceed(request)
        }
        val connectTimeout: Int = getConnectTimeout()
        val readTimeout: Int = getReadTimeout()
        val writeTimeout: Int = getWriteTimeout()
        // Each with* call returns a new chain, so the overrides stack on newChain. It stays null
        // when all three values are zero or negative, and the chain's existing timeouts then stay
        // in force.
        var newChain: Interceptor.Chain? = null
        if (connectTimeout > 0) {
            newChain = chain.withConnectTimeout(connectTimeout, TimeUnit.SECONDS)
        }
        if (readTimeout > 0) {
            newChain = newChain?.withReadTimeout(readTimeout, TimeUnit.SECONDS)
                ?: chain.withReadTimeout(readTimeout, TimeUnit.SECONDS)
        }
        if (writeTimeout > 0) {
            newChain = newChain?.withWriteTimeout(writeTimeout, TimeUnit.SECONDS)
                ?: chain.withWriteTimeout(writeTimeout, TimeUnit.SECONDS)
        }
        return if (newChain != null) {
            newChain.proceed(request)
        } else {
            chain.proceed(request)
        }
    }

    abstract fun getReadTimeout(): Int
    abstract fun getWriteTimeout(): Int
    abstract fun getConnectTimeout(): Int
}
