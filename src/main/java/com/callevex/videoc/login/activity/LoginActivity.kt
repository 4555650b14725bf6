/*
 * Shows a login screen with Facebook and Google buttons and a tappable terms and privacy line, and
 * closes itself once the view model reports a successful login. onCreate inflates the binding,
 * then runs initView, initListener and initData in that order; initView must run first because the
 * Facebook button clicks the view it creates. Results come back through loginResultLv, which hides
 * the loading indicator and then either finishes the screen or toasts the message. The squeezeOut
 * extra from the launching intent changes two paths: a successful login opens the main screen, and
 * back opens settings.
 */
package com.callevex.videoc.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.privetix.util.bar.StatusBarUtils
import com.midezo.lieyou.lego.common.activity.BaseActivity
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.net.BaseUrlConstants
import com.callevex.vedioc.common.util.LoadingStatusUtil
import com.callevex.vedioc.common.util.SpanUtils
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.videoc.login.R
import com.callevex.videoc.login.databinding.ActivityLoginBinding
import com.callevex.videoc.login.view.FacebookLoginCustomView
import com.callevex.videoc.login.vm.LoginViewModel
import com.callevex.videoc.router.service.IMainService
import com.callevex.videoc.router.service.IUserSettingService
import com.callevex.videoc.router.service.IWebViewRouterService

class LoginActivity : BaseActivity() {

    companion object {
        /**
         * From an Activity the result is requested with requestCode; with the default of -1, no
         * result is delivered back.
         */
        fun startActivity(context: Context, squeezeOut: Boolean = false, requestCode: Int = -1) {
            Intent(context, LoginActivity::class.java).apply {
                if (context !is Activity) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("squeezeOut", squeezeOut)
                // A non-Activity context cannot wait for a result
                if (context is Activity) {
                    context.startActivityForResult(this, requestCode)
                } else {
                    context.startActivity(this)
                }
            }
        }
    }

    /**
     * Created on first access, which happens in initView, after the activity exists.
     */
    val viewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }

    private var _binding: ActivityLoginBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    val binding: ActivityLoginBinding get() = _binding!!
    private var squeezeOut = false//boolean-是否大厅挤掉,在这里重新调起大厅登录
    private var mFacebookLoginView: FacebookLoginCustomView? = null


    override fun isShowActionBar(): Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(null)
        _binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        initListener()
        initData()
    }

    fun initView() {
        squeezeOut = intent?.getBooleanExtra("squeezeOut", false) ?: false
        // Top padding equal to the status bar height keeps the back button below the status bar.
        binding.ivBack.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        val view = FacebookLoginCustomView(this, null, 0)
        mFacebookLoginView = view
        // Interception starts on; the listener below turns it off and replays the click, so the
        // second click reaches the view itself.
        view.setTouchEventIntercept(true)
        view.setInterceptListener {
            Log.d("lxx", "setInterceptListener")
            mFacebookLoginView?.setTouchEventIntercept(false)
            mFacebookLoginView?.performClick()
        }
        // The view model gets this view so it can drive the Facebook login through it.
        viewModel.registerFacebookLogin(view)
    }

    fun initListener() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvLoginFaceBook.setOnClickListener {
            // Sets the start flag before clicking the Facebook view.
            viewModel.setFaceBookLoginStart(true)
            mFacebookLoginView?.performClick()
        }
        binding.tvLoginFaceGoogle.setOnClickListener {
            // The loading indicator shown here is cancelled by the loginResultLv observer.
            LoadingStatusUtil.showLoading(this)
            viewModel.loginByGoogle(this)
        }
        viewModel.loginResultLv.observe(this) {
            // Cancelled before the null check, so even a null result hides the indicator.
            LoadingStatusUtil.cancelLoading()
            if (it == null) return@observe
            if (it.isSuccess) {
                // When squeezeOut is set, the main screen is started before this screen finishes.
                if (squeezeOut) {
                    Log.e("lxx", "挤掉线重新登录-成功")
                    LieyouRouter.getService(IMainService::class.java).startMain(this)
                }
                finish()
            } else {
                // A failure with a null or empty message shows no toast.
                it.msg?.let { msg ->
                    Log.d("LoginResultLv", "msg = $msg")
                    if (msg.isNotEmpty()) {
                        ToastUtil.getInstance().toast(msg)
                    }
                }
            }
        }
    }

    fun initData() {
        // Builds a single string of intro text, terms, "and" and privacy; the terms and privacy
        // parts open their web pages through the router.
        binding.tvAgree.text = SpanUtils()
            .append(getString(R.string.login_privacy_first))
            .append(" ").setForegroundColor(Color.parseColor("#777777"))
            .append(getString(R.string.login_text_terms))
            .setForegroundColor(Color.parseColor("#DDDDDD"))
            .setClickSpan {
                LieyouRouter.getService(IWebViewRouterService::class.java)
                    .startWebViewActivity(this, BaseUrlConstants.H5_SETTING_SERVICE, false, false)
            }
            .append(" ").append(getString(R.string.login_text_and)).append(" ")
            .setForegroundColor(Color.parseColor("#777777")).append(getString(R.string.login_text_privacy))
            .setForegroundColor(Color.parseColor("#dddddd"))
            .setClickSpan {
                LieyouRouter.getService(IWebViewRouterService::class.java)
                    .startWebViewActivity(this, BaseUrlConstants.H5_SETTING_PRIVACY, false, false)
            }
            .create()
        // Without LinkMovementMethod the click spans would not respond to taps.
        binding.tvAgree.movementMethod = LinkMovementMethod.getInstance()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("onActivityResult", "data = $data");
        // Request code 10000 with RESULT_OK finishes the screen without forwarding; every other
        // result goes to the view model.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            finish()
            return
        }
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The base call handles back first; when squeezeOut is set, settings are opened and finish
        // is called too.
        super.onBackPressed()
        if (squeezeOut) {
            LieyouRouter.getService(IUserSettingService::class.java).startSetting(this)
            finish()
        }
    }
}
