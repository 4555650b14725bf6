/*
 * The contract for an HTTP module. It is configured through overloaded init methods, each adding
 * one option to the last: application interceptors, then network interceptors, then a proxy-limit
 * flag. A separate init takes only a context and a cookie URL. getNetClient exposes the resulting
 * client. The parameter interceptor can be replaced afterwards, and a default error message can be
 * stored and read back.
 */
package com.midezo.lieyou.lego.http

import android.content.Context
import com.welretra.network.httpclient.interfaces.IHttpClient
import com.welretra.network.httpclient.interfaces.INetHeaderSet
import com.welretra.network.httpclient.interfaces.INetInterceptorSet
import com.welretra.network.httpclient.interfaces.IParamInterceptor
import com.midezo.lieyou.lego.common.ICommonMod
import okhttp3.Interceptor

interface IHttpMod : ICommonMod{

    fun init(context: Context, userAgent: String, netInterceptorSet: INetInterceptorSet, netHeaderSet: INetHeaderSet, interceptor: IParamInterceptor)

    fun init(context: Context, userAgent: String, netInterceptorSet: INetInterceptorSet, netHeaderSet: INetHeaderSet, interceptor: IParamInterceptor, interceptors:List<Interceptor>)

    /**
     * Following OkHttp, interceptors wrap the whole call, while netInterceptors run per network
     * request.
     */
    fun init(context: Context, userAgent: String, netInterceptorSet: INetInterceptorSet, netHeaderSet: INetHeaderSet, interceptor: IParamInterceptor, interceptors:List<Interceptor>, netInterceptors:List<Interceptor>)

    fun init(context: Context, userAgent: String, netInterceptorSet: INetInterceptorSet, netHeaderSet: INetHeaderSet, interceptor: IParamInterceptor, interceptors:List<Interceptor>, netInterceptors:List<Interceptor>, isLimitProxy: Boolean)

    fun init(context: Context, cookieUrl: String)

    fun getNetClient(): IHttpClient

    fun setParamInterceptor(interceptor: IParamInterceptor)

    fun setDefaultErrorMessage(message: String)

    fun getDefaultErrorMessage(): String
}
