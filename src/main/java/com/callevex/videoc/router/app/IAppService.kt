package com.callevex.videoc.router.app

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.midezo.lieyou.lego.cache.ICache
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp

/**
 * APP 信息获取相关
 */
interface IAppService {

    fun getContext(): Context
    fun getApplication(): Application
    fun getCache(): ICache

    /**
     * 默认事件上报
     *
     * @param resID 表示 字符串资源ID
     */
    fun report(@StringRes resID: Int, key: String)

    /**
     * 默认事件上报
     *
     * keyResID 对应的字符串作为 key，与 value 组成 map 上报
     */
    fun report(@StringRes eventResID: Int, @StringRes keyResID: Int, value: Any) {
        // The key resource is resolved through the router's IResourceHelp service; a null result
        // from getService fails this non-null cast.
        val resourceHelp = LieyouRouter.getService(IResourceHelp::class.java)
        val map = hashMapOf<String, Any>(resourceHelp.getString(keyResID) to value)
        // Sends a one-entry map such as {resolved key string: value} through the resource-ID map
        // overload, not the String event overload.
        report(eventResID, map)
    }

    /**
     *  默认事件上报
     *
     * eventResID，keyResID 都表示 字符串资源，value 为 "default"
     */
    fun report(
        @StringRes eventResID: Int,
        @StringRes keyResID: Int
    ) {
        report(eventResID, keyResID, "default")
    }

    /**
     * 默认事件上报
     *
     * @param event 不是字符串资源Id
     */
    fun report(event: String, map: HashMap<String, String>)

    /**
     * 默认事件上报
     *
     * @param resID 表示 字符串资源ID
     */
    fun report(@StringRes resID: Int, map: HashMap<String, Any>)


}
