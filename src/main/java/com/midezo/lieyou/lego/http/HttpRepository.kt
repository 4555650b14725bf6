/*
 * Wraps HttpBaseApi requests as RxJava Observables of the response string, set to run on the io
 * scheduler; commonGet also delivers its result on the main thread.
 */
package com.midezo.lieyou.lego.http

import android.content.Context
import com.welretra.network.httpclient.interfaces.IHeader
import com.welretra.network.httpclient.interfaces.IHttpClient
import com.welretra.network.httpclient.interfaces.IRequestParams
import com.welretra.suit.designpattern.data.internet.api.HttpBaseApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 业务仓库的基类: 请求在 io 线程执行; commonGet(url, params) 的结果回到主线程,
 * *WithoutThread 的结果留在请求线程
 */
open class HttpRepository(context: Context, netClient: IHttpClient) : HttpBaseApi(context, netClient) {

    /**
     * Sends no headers. Example: subscribed from any thread, the request runs on io and onNext
     * arrives on the main thread.
     */
    fun commonGet(url: String, params: IRequestParams?): Observable<String> =
        commonGetWithoutThread(url, null, params).observeOn(AndroidSchedulers.mainThread())

    /**
     * The three-argument commonGet is HttpBaseApi's overload, not the two-argument one above. Only
     * subscribeOn is applied, so callbacks arrive on the io thread.
     */
    fun commonGetWithoutThread(url: String, pathCom: List<IHeader>?, params: IRequestParams?): Observable<String> =
        commonGet(url, pathCom, params).subscribeOn(Schedulers.io())

    /**
     * Same threading as commonGetWithoutThread: runs on io, and results stay there.
     */
    fun commonPostWithoutThread(url: String, pathCom: List<IHeader>?, params: IRequestParams?): Observable<String> =
        commonPost(url, pathCom, params).subscribeOn(Schedulers.io())
}
