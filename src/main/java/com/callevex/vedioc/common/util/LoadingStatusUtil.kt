/*
 * Passes loading-indicator show and cancel calls to the ICommonDialogManager service from
 * LieyouRouter, looking the service up again on every call.
 */
package com.callevex.vedioc.common.util

import android.content.Context

import com.midezo.lieyou.component.dialog.export.ICommonDialogManager
import com.midezo.lieyou.lego.router.LieyouRouter

class LoadingStatusUtil {
    companion object {
        fun showLoading(context: Context, tip: String = "" ) {
            // An empty tip calls the overload without text instead of passing an empty string.
            if (tip.isNotEmpty()) {
                LieyouRouter.getService(ICommonDialogManager::class.java).showLoading(context, tip)
            } else {
                LieyouRouter.getService(ICommonDialogManager::class.java).showLoading(context)
            }
        }

        fun cancelLoading() {
            LieyouRouter.getService(ICommonDialogManager::class.java).cancelLoading()
        }
    }
}
