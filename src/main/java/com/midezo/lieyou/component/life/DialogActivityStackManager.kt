/*
 * Keeps a process-wide stack of activities in push order, exposing the most recently added one as
 * current; removal deletes the first matching entry, ignoring null.
 */
package com.midezo.lieyou.component.life

import android.app.Activity
import java.util.Stack

object DialogActivityStackManager {
    val activityStack : Stack<Activity?> = Stack<Activity?>()

    fun addActivity(activity: Activity?) {
        activityStack.add(activity)
    }

    fun getCurrentActivity(): Activity? {
        return if (activityStack.isEmpty()) null else activityStack.lastElement()
    }

    fun removeActivity(activity: Activity?) {
        if (activityStack.isEmpty()) return
        activity?.let { activityStack.remove(activity) }
    }
}
