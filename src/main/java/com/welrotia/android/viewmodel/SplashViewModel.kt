/*
 * Fetches switch info and the default tab from AppRepository and saves the results to MMKV and the
 * router cache. Each call registers its subscription through addDisposable. Errors are only
 * printed, and responses whose code is not 0 are ignored.
 */
package com.welrotia.android.viewmodel

import android.util.Log
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.base.BaseViewModel
import com.callevex.videoc.router.app.IAppService
import com.tencent.mmkv.MMKV
import com.welrotia.android.repository.AppRepository
import io.reactivex.rxkotlin.subscribeBy

class SplashViewModel : BaseViewModel() {
    val repository: AppRepository by lazy {
        AppRepository()
    }

    fun getSwitchInfo() {
        addDisposable(
            repository.getSwitchInfo().subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    if (it.code == 0) {
                        // A missing count falls back to 6.
                        MMKV.defaultMMKV()?.putInt("MaxVipPageCount",it.data?.pop_index_ad_countval?:6)
                        // A missing time falls back to -1, which toMilliSecond treats the same as
                        // 0.
                        MMKV.defaultMMKV()?.putLong("MaxVipExportTime",toMilliSecond(it.data?.none_vip_export_video_time?:-1))
                        Log.e("dbg","save：vip弹窗次数："+it.data?.pop_index_ad_countval+"，" +
                                "导出最大时长："+it.data?.none_vip_export_video_time)
                        LieyouRouter.getService(IAppService::class.java).getCache().set(
                            "show_tool_box",
                            it.data ?: ""
                        )
                    }
                })
        )
    }

    /**
     * Converts seconds to milliseconds and adds one extra second. For example, 30 gives 31000,
     * while -1 or 0 give the fixed 360 seconds plus one, which is 361000.
     */
    fun toMilliSecond(s:Int):Long{
        return if (s==-1||s==0){
            //无限制（大于）
            360*1000L+1000L
        }else {
            s*1000L+1000L
        }
    }

    fun getDefaultShowTab() {
        addDisposable(
            repository.getDefaultShowTab().subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    if (it.code == 0) {
                        // If data or its tab is null, the stored value falls back to 1.
                        LieyouRouter.getService(IAppService::class.java).getCache().set(
                            "show_first_page_tab",
                            it.data?.defaultTab ?: 1
                        )
                        Log.e("dbg","默认展示页= "+it.data?.defaultTab)
                    }
                })
        )
    }
}
