/*
 * Runs the app's login session: third-party sign-in, auto-login, logout, periodic token checks and
 * account binding, each built on a Flowable from LoginRepository. For login responses,
 * saveUserEntity first stores the returned bean and user in the login info service on the request
 * thread. handleLoginEvent then runs on the main thread to sync cookies into the WebView, persist
 * tokens, answer the callback, start token polling and post a refresh event. Logout and the
 * logged-in-elsewhere path both tear the session down through clearLoginStatue. The only shared
 * mutable state is the disposable, which only loginByThird uses.
 */
package com.callevex.videoc.login

import android.content.Context
import android.view.Gravity
import com.privetix.util.activitystack.IActivityStackManager
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.welretra.tools.bus.Bus
import com.welretra.tools.log.CLog
import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager
import com.midezo.lieyou.lego.common.AsyncCallBack
import com.midezo.lieyou.lego.http.CookieSyncUtils
import com.midezo.lieyou.lego.http.IHttpMod
import com.midezo.lieyou.lego.http.RxResponseHandler
import com.midezo.lieyou.lego.router.ApplicationNullException
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.event.RefreshUserInfoEvent
import com.callevex.vedioc.common.event.VipMemberEvent
import com.callevex.videoc.login.model.LoginRepository
import com.callevex.videoc.login.util.LoginSaveManagerUtil
import com.callevex.videoc.router.app.IAppService
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.ILoginService
import com.callevex.videoc.router.login.ILoginTokenCheckService
import com.callevex.videoc.router.login.LoginBean
import com.callevex.videoc.router.service.IAppLunchInterceptService
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Holds no session data itself; the state it changes lives in router services and
 * LoginSaveManagerUtil.
 */
class VcLoginRepoManager {

    /**
     * Holds only the latest loginByThird subscription, so a newer third-party login cancels
     * delivery of an older one still in flight.
     */
    var disposable: Disposable? = null

    /**
     * Created on first use and then reused for every request from this manager.
     */
    val repository by lazy {
        LoginRepository()
    }


    /**
     * 第三方登录：各个官方在前端直接登录，服务器验证idToken成功后发放我们的token
     */
    fun loginByThird(type: Int, idToken: String, asyncCallBack: AsyncCallBack<LoginBean>?) {
        disposable?.dispose()
        // saveUserEntity stores the response data before the code is checked below, so it runs for
        // failed codes as well.
        disposable = saveUserEntity(repository.loginByThird(type, idToken))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    asyncCallBack?.onFailure(RxResponseHandler.getHttpCode(it), it.message)
                },
                onNext = {
                    if (it.code == 0) {
                        // Only types 1 and 3 send a login report, and bid falls back to an empty
                        // string when the user is null. Any other type logs in without a report.
                        when (type) {
                            1 -> {
                                LieyouRouter.getService<IAppService>().report("login",
                                    hashMapOf("method" to "facebook", "bid" to (it.data.user?.bid ?: "")))
                            }
                            3 -> {
                                LieyouRouter.getService<IAppService>().report("login",
                                    hashMapOf("method" to "Google", "bid" to (it.data.user?.bid ?: "")))
                            }
                        }
                        // Always reached with code 0 here, so handleLoginEvent takes its success
                        // branch with skipToken false, which always starts token polling.
                        handleLoginEvent(it, asyncCallBack)
                    } else {
                        // Non-zero codes skip handleLoginEvent on this path. So 10301 shows no
                        // dialog and no refresh event is posted.
                        asyncCallBack?.onFailure(it.code, it.msg)
                    }
                })
    }

    /**
     * 自动登录
     */
    fun autoLogin(callBack: AsyncCallBack<LoginBean>?) {
        // The subscription is not kept in disposable. skipToken=true means polling starts only
        // when the response carries a user.
        saveUserEntity(repository.autoLogin())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    callBack?.onFailure(RxResponseHandler.getHttpCode(it), it.message)
                },
                onNext = {
                    handleLoginEvent(it, callBack, true)
                })
    }

    /**
     * The returned Flowable is cold: the caller subscribes and picks schedulers. Local state is
     * cleared for every emitted response, whatever its code.
     */
    fun loginOut(): Flowable<ResponseEntity<String>> {
        return repository.loginOut(LoginSaveManagerUtil.accessToken)
            .doOnNext {
                clearLoginStatue()
                Bus.post(RefreshUserInfoEvent(true))
            }
    }

    /**
     * Clears the in-memory bean and user, stops polling and drops native cookies. The persisted
     * tokens in LoginSaveManagerUtil are left as they are.
     */
    fun clearLoginStatue() {
        val infoService = LieyouRouter.getService<ILoginInfoManagerService>()
        infoService.setLoginBean(null)
        infoService.setLoginUser(null)
        val tokenService = LieyouRouter.getService<ILoginTokenCheckService>()
        tokenService.stopTokenPolling()
        CookieSyncUtils.clearNativeHttpCookies()
    }

    fun handleLoginEvent(
        it: ResponseEntity<LoginBean>,
        callBack: AsyncCallBack<LoginBean>?,
        skipToken: Boolean = false,
    ) {
        // Both non-zero branches notify the callback with the server code and message. Only 10301
        // also forces the logged-in-elsewhere flow.
        when (it.code) {
            0 -> {
                // Any failure, such as a missing application context (ApplicationNullException) or
                // a cookie error, is swallowed. Login then continues without WebView cookies.
                kotlin.runCatching {
                    //同步cookie
                    val context = LieyouRouter.getService<Context>("lieyou/router/application")
                        ?: throw ApplicationNullException()
                    val domain = ".videocreator.tv"

                    val nativeCookies = LieyouRouter.getService<IHttpMod>().getNetClient().getCookies()
                    CookieSyncUtils.setCookiesToWebView(context, domain, nativeCookies)
                }

                // Tokens are saved before the callback fires, so callback code already sees the
                // new tokens.
                LoginSaveManagerUtil.saveLoginData(
                    it.data.tag,
                    it.data.accessToken,
                    it.data.autoLoginToken
                )
                callBack?.onSuccess(it.data)
                // If loginByThird passes skipToken false, polling always starts. If autoLogin gets
                // a null user, polling is skipped; if it gets a user, polling starts.
                if (!skipToken || it.data.user != null) {
                    //没有用户的自动登录不启动轮询
                    val tokenService = LieyouRouter.getService<ILoginTokenCheckService>()
                    tokenService.startTokenPolling()
                }
            }
            10301 -> {
                callBack?.onFailure(it.code, it.msg)
                showSqueezeOutTip()
            }
            else -> {
                callBack?.onFailure(it.code, it.msg)
            }
        }
        // Posted after every outcome, including failures and the 10301 case.
        Bus.post(RefreshUserInfoEvent(true))
    }

    /**
     * Returns the same stream with a side effect on each item, run on the upstream thread. A null
     * data sets a null bean and a null user.
     */
    fun saveUserEntity(source: Flowable<ResponseEntity<LoginBean>>) = source.doOnNext {
        LieyouRouter.getService<ILoginInfoManagerService>().run {
            setLoginBean(it.data)
            setLoginUser(it.data?.user)
        }
    }

    /**
     * token检测：检测token是否被挤掉线
     */
    fun checkToken() {
        // Fire-and-forget: errors are only printed, and no callback reports the result.
        repository.checkToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = { it ->
                    if (it.code == 0){
                        try {
                            // data is parsed as a JSON string. If expireTime or isTrial is
                            // missing, a JSONException goes to the catch below, and neither the
                            // trial flag nor the expiry is updated.
                            val data = JSONObject(it.data)
                            val expireTime = data.getLong("expireTime")
                            val curExpireTime = LieyouRouter.getService<ILoginInfoManagerService>()
                                .getExpiredTime()
                            val isTrial = data.getInt("isTrial")
                            CLog.d("quin_log", "checkToken() >>> expiredTime=$expireTime curExpiredTime=$curExpireTime isTrial=$isTrial")
                            LieyouRouter.getService<ILoginInfoManagerService>()
                                .setTrail(isTrial)
                            // Example: stored 1000 and server 2000 means 2000 is stored and
                            // VipMemberEvent(2000) is posted. Equal values do nothing.
                            if (expireTime != curExpireTime) {
                                LieyouRouter.getService<ILoginInfoManagerService>()
                                    .setExpiredTime(expireTime)
                                Bus.post(VipMemberEvent(expireTime))
                            }
                        }catch (e:Exception){
                            CLog.d("quin_log", "checkToken() >>> 返回的结果解析异常: ${e.message}")
                        }
                    }else if (it.code == 10301){
                        // Any code other than 0 or 10301 is ignored.
                        showSqueezeOutTip()
                    }
                })
    }

    fun showSqueezeOutTip(){
        // The current local time, formatted like 14:05, goes into the dialog text.
        val time = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("HH:mm"))
        val account = DeviceUtils.getManufacturer()

        val content = "Your account is logged in from another device at $time. If this wasn't " +
                "you, please change the password of the third-party account."
        // The persisted tokens are blanked here because clearLoginStatue does not touch them.
        LoginSaveManagerUtil.accessToken = ""
        LoginSaveManagerUtil.autoLoginToken = ""
        clearLoginStatue()
        // The same activity is used both to host the dialog and to start login from the button.
        val curActivity = LieyouRouter.getService<IActivityStackManager>().currentActivity
        val dialogBuilder = ConfirmDialogBuilder()
            .setSubTitle(content)
            .setSubTitleGravity(Gravity.START)
            .setIsClickOutsideCancel(false)
            .setSingleBtnText("OK")
        LieyouRouter.getService<ICommonDialogManager>().showConfirmDialog(curActivity, dialogBuilder)
            .setSingleClickListener {
                LieyouRouter.getService<ILoginService>().startLogin(curActivity, true)
                LieyouRouter.getService<IAppLunchInterceptService>().interceptClear()
            }
    }

    /**
     * 绑定第三方账号
     */
    fun bindThirdAccount(
        type: Int,
        idToken: String,
        asyncCallBack: AsyncCallBack<LoginBean>?
    ) {
        // Results arrive on the main thread. The subscription is not kept, and a successful bean
        // only goes to the callback: nothing is stored in the info service.
        repository.bindThirdAccount(type, idToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    asyncCallBack?.onFailure(RxResponseHandler.getHttpCode(it), it.message)
                },
                onNext = {
                    if (it.code == 0) {
                        asyncCallBack?.onSuccess(it.data)
                    } else {
                        asyncCallBack?.onFailure(it.code, it.msg)
                    }
                }
            )
    }

    companion object {
        /**
         * 保底
         */
        const val DEFAULT_ERROR_CODE = -10002
    }
}
