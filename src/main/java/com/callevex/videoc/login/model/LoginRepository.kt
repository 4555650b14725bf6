/*
 * Sends login-related requests for third-party login and binding, auto-login, logout and token
 * checks. Each method starts from createParams(), adds its own fields and calls the inherited
 * commonPostWithoutThread or commonGetWithoutThread helper. It then wraps the single reply in a
 * buffered Flowable of ResponseEntity and delivers it on the Android main thread. Tag and token
 * values are read from LoginSaveManagerUtil at call time.
 */
package com.callevex.videoc.login.model

import android.os.Build

import com.privetix.util.AppUtils
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.midezo.lieyou.lego.http.RxResponseHandler
import com.callevex.vedioc.common.base.BaseVcRepository
import com.callevex.vedioc.common.util.DeviceManager
import com.callevex.videoc.login.constant.LoginTypes
import com.callevex.videoc.login.constant.LoginUrlConstants
import com.callevex.videoc.login.util.LoginSaveManagerUtil
import com.callevex.videoc.router.login.LoginBean

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginRepository : BaseVcRepository() {

    /**
     * 第三方绑定
     */
    fun bindThirdAccount(type: Int, code: String): Flowable<ResponseEntity<LoginBean>> {
        // The provider type sets the "drive" field: FACEBOOK_TYPE gives "facebook" and GOOGLE_TYPE
        // gives "google". Any other type, for example LINE_TYPE 4, leaves it as an empty string.
        var driver = ""
        if (type == LoginTypes.FACEBOOK_TYPE) {
            driver = "facebook"
        } else if (type == LoginTypes.GOOGLE_TYPE) {
            driver = "google"
        }
        val url = LoginUrlConstants.THIRD_BIND
        val params = createParams()
        params.put("drive", driver)
        params.put("code", code)
        params.put("tag", LoginSaveManagerUtil.tag)
        // The reply is turned into a Flowable with BUFFER backpressure and mapped to
        // ResponseEntity<LoginBean>.
        val fb = commonPostWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map { RxResponseHandler.getResponseEntityIgnoreData(it, LoginBean::class.java) }
        // Only the delivery thread is set here. No subscribeOn is applied in this method.
        return fb.observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 第三方登录
     */
    fun loginByThird(type: Int, code: String): Flowable<ResponseEntity<LoginBean>> {
        // This uses the same type-to-drive mapping as bindThirdAccount, so providers other than
        // Facebook and Google send an empty drive.
        var driver = ""
        if (type == LoginTypes.FACEBOOK_TYPE) {
            driver = "facebook"
        } else if (type == LoginTypes.GOOGLE_TYPE) {
            driver = "google"
        }
        val url = LoginUrlConstants.THIRD_LOGIN
        val params = createParams()
        params.put("drive", driver)
        params.put("code", code)
        params.put("tag", LoginSaveManagerUtil.tag)
        val fb = commonPostWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map { RxResponseHandler.getResponseEntityIgnoreData(it, LoginBean::class.java) }
        return fb.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 自动登录
     */
    fun autoLogin(): Flowable<ResponseEntity<LoginBean>> {
        // Both values are read when autoLogin is called, so the request carries whatever
        // LoginSaveManagerUtil holds at that moment.
        val tag = LoginSaveManagerUtil.tag
        val autoLoginToken = LoginSaveManagerUtil.autoLoginToken
        val version = AppUtils.versionCode()
        // With release "13" and build ID "ABC1", os becomes "Android 13" and build becomes
        // "Build/ABC1".
        val os = "Android " + Build.VERSION.RELEASE
        val build = "Build/" + Build.ID
        val device = Build.MODEL
        val deviceMark = DeviceManager.deviceId // 设备号
        val url = LoginUrlConstants.AUTO_LOGIN
        val params = createParams()
        params.put("tag", tag)
        params.put("autoLoginToken", autoLoginToken)
        // os is always the number 1. The readable OS name and version go in osAndVersion.
        params.put("os", 1)
        params.put("versionCode", version)
        params.put("osAndVersion", os)
        params.put("build", build)
        params.put("device", device)
        params.put("deviceMark", deviceMark)
        val fb = commonPostWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map { RxResponseHandler.getResponseEntityIgnoreData(it, LoginBean::class.java) }
        return fb.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 退出登录
     */
    fun loginOut(accessToken: String): Flowable<ResponseEntity<String>> {
        val url = LoginUrlConstants.LOGIN_OUT
        val params = this.createParams()
        params.put("accessToken", accessToken)
        // Logout uses GET, not POST, and passes accessToken as a parameter. Its reply is mapped as
        // a String entity.
        val fb = commonGetWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map { RxResponseHandler.getResponseEntityIgnoreData(it, String::class.java) }
        return fb.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * token 是否过期
     */
    fun checkToken(): Flowable<ResponseEntity<String>> {
        val url = LoginUrlConstants.CHECK_TOKEN
        // No fields are added, so the request carries only what createParams() supplies.
        val params = createParams()
        val fb = commonGetWithoutThread(url, null, params).toFlowable(BackpressureStrategy.BUFFER)
            .map { RxResponseHandler.getResponseEntityIgnoreData(it, String::class.java) }
        return fb.observeOn(AndroidSchedulers.mainThread())

    }
}
