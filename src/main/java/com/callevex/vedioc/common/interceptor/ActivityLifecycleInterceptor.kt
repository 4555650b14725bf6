/*
 * Passes each Activity lifecycle event to the routed IActivityStackManager service, so it tracks
 * which activities exist and which have started. Once the last activity is destroyed, it also
 * stops token polling through ILoginTokenCheckService. Creation adds to the stack, start and stop
 * update foreground tracking, and destruction removes. The resume, pause and save-state callbacks
 * do nothing. Every callback looks the service up again through LieyouRouter rather than keeping a
 * reference.
 */
package com.callevex.vedioc.common.interceptor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.privetix.util.activitystack.IActivityStackManager
import com.welretra.tools.log.CLog
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.login.ILoginTokenCheckService

/**
 * Description: Activity生命周期监听器
 */
class ActivityLifecycleInterceptor : Application.ActivityLifecycleCallbacks {
    private var appStatus: Int = APP_FORCE_KILLED
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        CLog.d("LifecycleInterceptor", "onActivity Created >>> " + activity.javaClass.simpleName)
        // Adding here pairs with the removal in onActivityDestroyed, so an activity stays in the
        // stack from creation until destruction.
        LieyouRouter.getService(IActivityStackManager::class.java).addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        CLog.d("LifecycleInterceptor", "onActivity Started >>> " + activity.javaClass.simpleName)
        LieyouRouter.getService(IActivityStackManager::class.java).isForeground
        //Activity 切换至前台
        LieyouRouter.getService(IActivityStackManager::class.java).onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        LieyouRouter.getService(IActivityStackManager::class.java).onActivityStopped(activity)
        LieyouRouter.getService(IActivityStackManager::class.java).isForeground
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        CLog.d("LifecycleInterceptor", "onActivity Destroyed >>> " + activity.javaClass.simpleName)
        LieyouRouter.getService(IActivityStackManager::class.java).removeActivity(activity)
        // The double negation is true only when the stack is empty after the removal above,
        // meaning the activity just destroyed was the last one, and only then does polling stop.
        if (!LieyouRouter.getService(IActivityStackManager::class.java).activitys.isNotEmpty()) {
            Log.e("LifecycleInterceptor", "退出应用")
            LieyouRouter.getService(ILoginTokenCheckService::class.java).stopTokenPolling()
        }
    }
}

/**
 * App正常运行状态
 */
const val APP_NORMAL = 0x0001

/**
 * App被强制杀死的状态
 */
const val APP_FORCE_KILLED = 0x0000
