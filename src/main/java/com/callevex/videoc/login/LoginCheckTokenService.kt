/*
 * Runs the login token check on a repeating RxJava timer, exposed as a singleton router service so
 * the one subscription field is shared. Starting again replaces any running poll, and stopping
 * disposes it and clears the field.
 */
package com.callevex.videoc.login

import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.ILoginTokenCheckService
import com.sankuai.waimai.router.annotation.RouterService
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@RouterService(interfaces = [ILoginTokenCheckService::class], singleton = true)
class LoginCheckTokenService : ILoginTokenCheckService
{
    
    @JvmField
    var tokenDisposable : Disposable? = null
    
    override fun startTokenPolling(intervalTime : Long)
    {
        // Disposing the live subscription first means a restart replaces the old timer rather than
        // adding a second one.
        if(null!=tokenDisposable&&!tokenDisposable!!.isDisposed)
        {
            tokenDisposable?.dispose()
        }
        // Initial delay 0 runs checkToken at once, then every intervalTime seconds; with 60 the
        // checks fire at 0, 60 and 120 seconds.
        tokenDisposable = Flowable.interval(0,intervalTime, TimeUnit.SECONDS)
            .doOnNext {
                LieyouRouter.getService(ILoginInfoManagerService::class.java).checkToken()
            }
            .doOnError {
                it.printStackTrace()
            }.subscribe()
    }
    
    override fun startTokenPolling()
    {
        startTokenPolling(60)
    }
    
    override fun stopTokenPolling()
    {
        tokenDisposable?.dispose()
        tokenDisposable = null
    }
}
