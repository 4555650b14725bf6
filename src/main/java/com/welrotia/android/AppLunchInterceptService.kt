/*
 * Registered with the router as the singleton IAppLunchInterceptService. interceptClear finishes
 * every activity tracked by the activity-stack manager except login and home screens, and then
 * returns false.
 */
package com.welrotia.android

import com.privetix.util.activitystack.IActivityStackManager
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.vc.main.HomeActivity
import com.callevex.videoc.login.activity.LoginActivity
import com.callevex.videoc.router.service.IAppLunchInterceptService
import com.sankuai.waimai.router.annotation.RouterService

@RouterService(interfaces = [IAppLunchInterceptService::class], singleton = true)
class AppLunchInterceptService : IAppLunchInterceptService {
    override fun interceptClear(): Boolean {
        val stackManager = LieyouRouter.getService(IActivityStackManager::class.java)
        // The loop walks a snapshot taken before any activity is finished.
        val activities = stackManager.activitys.toMutableList()
        // Finish every activity except the login and home screens
        activities.forEach {
            if (it !is LoginActivity && it !is HomeActivity) {
                it.finish()
            }
        }
        // This empties only the local copy, not the manager's list.
        activities.clear()
        return false
    }
}
