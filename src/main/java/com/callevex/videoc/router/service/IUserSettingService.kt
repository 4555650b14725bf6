/*
 * Entry points for opening the settings and purchase screens from any Context.
 */
package com.callevex.videoc.router.service

import android.content.Context

interface IUserSettingService {
    fun startSetting(context: Context)

    fun startPurchase(context: Context, requestCode: Int, reportValue: String)
    /**
     * Missing reportValue becomes an empty string before reaching the three-argument overload.
     */
    fun startPurchase(context: Context, requestCode: Int) = startPurchase(context, requestCode, "")

    fun startPurchase(context: Context, reportValue: String) = startPurchase(context, -999, reportValue)

    /**
     * Chains through the two-argument overload, so the full call gets requestCode -999 and an
     * empty reportValue.
     */
    fun startPurchase(context: Context) = startPurchase(context, -999)
}
