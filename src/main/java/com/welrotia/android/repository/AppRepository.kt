/*
 * Fetches two server settings, switch info and the default tab, as Flowables that deliver parsed
 * responses on the Android main thread. Both methods use the same chain. It issues a GET on an
 * AppUrlConstants path with createParams() as the parameters. It turns the result into a buffering
 * Flowable and parses the raw string into a ResponseEntity of the target bean. Then it moves
 * delivery to the main thread. The constructor gets its context and network client from router
 * services, so the router must be initialised before an instance is built.
 */
package com.welrotia.android.repository

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.midezo.lieyou.lego.http.HttpRepository
import com.midezo.lieyou.lego.http.IHttpMod
import com.midezo.lieyou.lego.http.RxResponseHandler
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.app.IAppService
import com.welrotia.android.bean.DefaultViewTabBean
import com.welrotia.android.bean.SwitchInfo
import com.welrotia.android.constant.AppUrlConstants
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class AppRepository : HttpRepository(
    LieyouRouter.getService(IAppService::class.java).getContext(),
    LieyouRouter.getService(IHttpMod::class.java).getNetClient()
) {
    fun getSwitchInfo(): Flowable<ResponseEntity<SwitchInfo>> {
        return commonGetWithoutThread(
            AppUrlConstants.SWITCH_INFO,
            null,
            createParams()
        )
            .toFlowable(BackpressureStrategy.BUFFER)
            .map { stringResponse: String ->
                RxResponseHandler.getResponseEntityIgnoreData(
                    stringResponse,
                    SwitchInfo::class.java
                )
            }
            .let {
                // observeOn moves only downstream delivery to the main thread; the chain sets no
                // subscribeOn, so it does not choose the thread that runs the request.
                it.observeOn(AndroidSchedulers.mainThread())
            }
    }


    /**
     * Works the same way as getSwitchInfo; only the path and the parsed bean type differ.
     */
    fun getDefaultShowTab(): Flowable<ResponseEntity<DefaultViewTabBean>> {
        return commonGetWithoutThread(
            AppUrlConstants.FRAGMENT_DEFAULT_TAB,
            null,
            createParams()
        )
            .toFlowable(BackpressureStrategy.BUFFER)
            .map { stringResponse: String ->
                RxResponseHandler.getResponseEntityIgnoreData(
                    stringResponse,
                    DefaultViewTabBean::class.java
                )
            }
            .let {
                it.observeOn(AndroidSchedulers.mainThread())
            }
    }

}
