/*
 * Keeps the app's activity list by delegating to DialogActivityStackManager, and tracks foreground
 * state with its own counter of started activities. It is registered as a singleton service, so
 * that counter is the one every lookup of the service sees.
 */
package com.privetix.util.activitystack

import android.app.Activity
import com.midezo.lieyou.component.life.DialogActivityStackManager
import com.sankuai.waimai.router.annotation.RouterService

/**
 * IActivityStackManager on DialogActivityStackManager's stack, plus a count of started activities.
 */
@RouterService(interfaces = [IActivityStackManager::class], singleton = true)
class ActivityStackManager : IActivityStackManager {
    private var startedCount = 0

    override fun addActivity(activity: Activity) = DialogActivityStackManager.addActivity(activity)

    override fun removeActivity(activity: Activity) = DialogActivityStackManager.removeActivity(activity)

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    /**
     * A counter rather than a flag: A started (1), B started (2), A stopped (1) still reads as
     * foreground.
     */
    override fun isForeground(): Boolean = startedCount > 0

    override fun getActivitys(): List<Activity> = DialogActivityStackManager.activityStack.filterNotNull()

    override fun getCurrentActivity(): Activity? = DialogActivityStackManager.getCurrentActivity()
}
