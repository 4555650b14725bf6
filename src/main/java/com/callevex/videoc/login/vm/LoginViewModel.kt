/*
 * Runs Facebook and Google sign-in and turns their outcome into a LoginResultBean on
 * loginResultLv. Each provider's token goes through loginToGoPlay, tagged 1 for Facebook and 3 for
 * Google. isBindAccount chooses whether the token binds a third-party account or logs in with it.
 * The host must register the Facebook button before use and call setFaceBookLoginStart(true)
 * before a Facebook login. It must also forward its onActivityResult here so both provider
 * callbacks fire.
 */
package com.callevex.videoc.login.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.midezo.lieyou.lego.common.AsyncCallBackAdapter
import com.midezo.lieyou.lego.router.ApplicationNullException
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.callevex.vedioc.common.base.BaseViewModel
import com.callevex.videoc.login.R
import com.callevex.videoc.login.VcLoginRepoManager
import com.callevex.videoc.login.bean.LoginResultBean
import com.callevex.videoc.login.util.GoogleLoginUtil
import com.callevex.videoc.router.login.LoginBean

class LoginViewModel : BaseViewModel() {

    companion object{
        const val FACEBOOK_EMAIL = "email"
    }

    val TAG = "LoginViewModel"

    val facebookPermission by lazy { arrayOf(FACEBOOK_EMAIL) }

    /**
     * Only a true value lets a Facebook success reach the server, and onSuccess resets it, so a
     * repeated success callback is ignored.
     */
    var start = false;//facebook登录开始标记, 成功回调只处理一次

    var isBindAccount = false

    /**
     *  登录结果
     */
    val loginResultLv: MutableLiveData<LoginResultBean> by lazy { MutableLiveData<LoginResultBean>() }

    /**
     * facebookLogin
     */
    val callbackManager by lazy { CallbackManager.Factory.create() }

    val facebookCallback by lazy {
        object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The SDK session is logged out right away, so only the token taken from this
                // result is used. A result without a token posts nothing.
                Log.d(TAG, "accessToken received")
                // 登出facebook
                LoginManager.getInstance().logOut()
                result.accessToken?.token?.let { authenticationToken ->
                    if (start) {
                        start = false
                        Log.d("devlog", "authenticationToken received")
                        loginToGoPlay(authenticationToken, 1, "")
                    }
                }
            }

            override fun onCancel() {
                // The cancel text comes from the router's IResourceHelp service, and the result
                // carries no LoginBean.
                loginResultLv.postValue(LoginResultBean(LieyouRouter.getService(IResourceHelp::class.java).getString(R.string.login_cancel_tip), false, null))
            }

            override fun onError(error: FacebookException) {
                Log.d(TAG, "faceBook error ${error.message}}")
                error.printStackTrace()
                loginResultLv.postValue(LoginResultBean(error.message ?: "login error", false, null))
            }
        }
    }

    /**
     * googleLogin
     */
    val googleLoginUtil by lazy {
        // Built on first use with the application Context from the router. If that lookup gives
        // null, ApplicationNullException is thrown at that first access.
        GoogleLoginUtil(LieyouRouter.getService(Context::class.java, "lieyou/router/application") as Context?
                ?: throw ApplicationNullException(), { authenticationToken, message, isSuccess ->
            if (isSuccess) {
                // A successful Google result sends its token to the server as type 3. A failure
                // posts the util's message with no server call.
                loginToGoPlay(authenticationToken, 3, "")
            } else {
                loginResultLv.postValue(LoginResultBean(message, isSuccess, null))
            }
        })
    }

    fun setFaceBookLoginStart(start:Boolean){
        this.start = start
    }

    val manager: VcLoginRepoManager by lazy {
        VcLoginRepoManager()
    }

    fun registerFacebookLogin(facebookLoginButton: LoginButton) {
        setFacebookConfigure(facebookLoginButton)
    }

    fun setFacebookConfigure(button: LoginButton) {
        // Registers on the shared LoginManager singleton with this model's callbackManager. It is
        // repeated on every call, so it should be called once per button.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback)
        button.setPermissions(*facebookPermission)
        button.setCompoundDrawables(null, null, null, null)
    }

    fun loginToGoPlay(authenticationToken: String, loginType: Int, secret: String = "") {
        val o = object : AsyncCallBackAdapter<LoginBean>() {
            override fun onSuccess(resultEntity: LoginBean?) {
                // Uses value, not postValue as the provider callbacks do; LiveData only allows
                // setting value on the main thread.
                loginResultLv.value =
                    LoginResultBean("login success", true, resultEntity)
            }
            override fun onFailure(errorCode: Int, message: String?) {
                loginResultLv.value =
                    LoginResultBean(message ?: "login error", false, null)
            }
        }

        // Both branches pass the same type and token. Only the flag decides between binding and
        // logging in.
        if(isBindAccount){
            manager.bindThirdAccount(loginType, authenticationToken, o)
        }else{
            manager.loginByThird(loginType, authenticationToken, o)
        }
    }

    /**
     * google账号授权注册
     */
    fun loginByGoogle(activity: Activity) {
        googleLoginUtil.signIn(activity)
    }

    /**
     * Both handlers get every result, each receiving the request code and deciding for itself
     * whether to act on it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        googleLoginUtil.onActivityResult(requestCode, resultCode, data)
    }
}
