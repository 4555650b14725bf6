/*
 * Serves as the launch screen. It drops duplicate launcher starts, reports a launch event, starts
 * auto-login and the view-model requests, then waits before either showing a one-time guide or
 * opening the main screen. The delayed step is posted on splashHandler, and onDestroy clears that
 * handler so the step cannot run after the activity is gone.
 */
package com.welrotia.android.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.privetix.app.android.videocreator.BaseBindingActivity
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.service.IMainService
import com.tencent.mmkv.MMKV
import com.welrotia.android.R
import com.welrotia.android.analytics.EventReportUtil
import com.welrotia.android.databinding.ContentMainBinding
import com.welrotia.android.fragment.GuideFragment
import com.welrotia.android.viewmodel.SplashViewModel

class MainAppActivity  : BaseBindingActivity<ContentMainBinding,SplashViewModel>() {
    private val splashHandler = Handler()
    override fun isShowActionBar(): Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this instance is not the task root and was started by a launcher MAIN intent, a task
        // already exists, so it finishes and returns before inflating, reporting or logging in.
        if (!isTaskRoot) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    action != null &&
                    action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        setContentView(binding.root)

        //启动应用
        EventReportUtil.getInstance()?.report(getString(R.string.report_launcher),getString(R.string.report_launcher))

        //自动登录
        LieyouRouter.getService(ILoginInfoManagerService::class.java).autoLogin()
        viewModel.getSwitchInfo()
        viewModel.getDefaultShowTab()

        splashHandler.postDelayed({
            // A missing "firstLauncher" key, or a null MMKV, counts as a first launch because both
            // the default and the elvis fall back to true.
            if(MMKV.defaultMMKV()?.getBoolean("firstLauncher",true)?:true){
                // The activity stays open while the guide is shown. The guide's callback opens the
                // main screen with the "fromGuideFragment" tag and then finishes this activity.
                supportFragmentManager.beginTransaction().replace(R.id.fl_guide, GuideFragment.newInstance {
                    LieyouRouter.getService(IMainService::class.java).startMain(this,"fromGuideFragment")
                    finish()
                }, "GuideFragment").commitAllowingStateLoss()
                // The flag is cleared as soon as the guide is committed, so the guide appears only
                // once even if the user leaves before finishing it.
                MMKV.defaultMMKV()?.putBoolean("firstLauncher",false)
            }else {
                LieyouRouter.getService(IMainService::class.java).startMain(this)
                finish()
            }
        },1500)
    }

    override fun onDestroy() {
        // Passing a null token removes every pending callback, which cancels the 1500 ms splash
        // step if it has not run yet.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
