/*
 * Installs the global RxJava error handler and sets up the shared network client as a main-thread
 * startup task. The task runs after RouterStartUp. create installs RxConsumer before initHttp, so
 * RxJava errors raised during or after network setup reach it. initHttp then gets the IHttpMod
 * service from the router. It passes that service the base URL, the cookie settings, a parameter
 * interceptor and an ordered interceptor list.
 */
package com.welrotia.android.startup

import android.content.Context
import com.privetix.util.AppUtils
import com.welretra.network.httpclient.interfaces.INetInterceptorSet
import com.midezo.lieyou.lego.http.IHttpMod
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.net.interceptor.LoginTimeoutInterceptor
import com.callevex.vedioc.common.net.interceptor.OkHttpProfilerInterceptor
import com.callevex.vedioc.common.net.interceptor.ParamInterceptorImp
import com.callevex.vedioc.common.net.interceptor.SameRequestFilterInterceptor
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup
import com.welrotia.android.rx.RxConsumer
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.Interceptor

/**
 * http初始化
 *
 */
class HttpStartUp : AndroidStartup<String>() {
    override fun create(context: Context): String {
        // Rxjava2 错误统一的异常处理
        RxJavaPlugins.setErrorHandler(RxConsumer())
        // 初始化网络库
        initHttp(context)
        return HttpStartUp::class.java.simpleName
    }

    override fun dependencies(): List<Class<out Startup<*>>>? =
        listOf(RouterStartUp::class.java)

    // 是否在主线程调用create
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    private fun initHttp(context: Context) {
        // The list holds SameRequestFilterInterceptor and then LoginTimeoutInterceptor.
        // OkHttpProfilerInterceptor is appended last only when AppUtils.isDebug() is true.
        val interceptList = ArrayList<Interceptor>()
        interceptList.add(SameRequestFilterInterceptor())
        interceptList.add(LoginTimeoutInterceptor())
        if (AppUtils.isDebug()) {
            interceptList.add(OkHttpProfilerInterceptor())
        }

        // Arguments are positional, and IHttpMod defines what each one means. The same URL serves
        // as the base URL and the cookie URL, and both interceptor flags return true. The final
        // flag is true unless AppUtils.isTest() is true.
        LieyouRouter.getService(IHttpMod::class.java)
            .init(
                context,
                "https://videoapp.example",
                object : INetInterceptorSet {
                    override fun getCookieUrl(): String {
                        return "https://videoapp.example"
                    }

                    override fun getOkHttpInterceptor(): Boolean {
                        return true
                    }

                    override fun getURLInterceptor(): Boolean {
                        return true
                    }
                },
                { ArrayList() },
                ParamInterceptorImp(),
                interceptList,
                ArrayList(),
                !AppUtils.isTest()
            )
    }

    // 主线程是否需要等待当前Startup完成
    override fun waitOnMainThread() = false
}
