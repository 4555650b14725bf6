/*
 * Lets other modules open the user settings and purchase screens through the router interface.
 * Each method hands off directly to the matching activity's static starter, and the router keeps a
 * single shared instance.
 */
package com.callevex.vedioc.user

import android.content.Context
import com.callevex.vedioc.user.activity.UserSettingActivity
import com.callevex.vedioc.user.pay.ResumePurchaseActivity
import com.callevex.videoc.router.service.IUserSettingService
import com.sankuai.waimai.router.annotation.RouterService

@RouterService(interfaces = [IUserSettingService::class], singleton = true)
class UserSettingService : IUserSettingService {

    override fun startSetting(context: Context) {
        UserSettingActivity.startActivity(context)
    }

    /**
     * The request code and report value are passed on unchanged to the purchase screen.
     */
    override fun startPurchase(context: Context, requestCode: Int, reportValue: String) {
        ResumePurchaseActivity.startActivity(context, requestCode, reportValue)
    }
}
