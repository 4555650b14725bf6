/*
 * Router-registered singleton that implements IAppService by looking up shared objects through
 * LieyouRouter. It finds the application under the key "lieyou/router/application" and the cache
 * under "SINGLE_CACHE". The report overloads pass events on to EventReportUtil. The resource-ID
 * overloads first turn the ID into an event name through the IResourceHelp service.
 */
package com.welrotia.android

import android.app.Application
import android.content.Context

import androidx.annotation.StringRes

import com.midezo.lieyou.lego.cache.ICache
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.callevex.videoc.router.app.IAppService
import com.sankuai.waimai.router.annotation.RouterService
import com.welrotia.android.analytics.EventReportUtil

import java.util.HashMap

@RouterService(interfaces = [IAppService::class], singleton = true)
class AppService : IAppService {
    /**
     * Uses the same key that VideoCreatorApplication registers itself under, then casts the result
     * to Application.
     */
    override fun getApplication(): Application {
        return LieyouRouter.getService(
            Context::class.java,
            "lieyou/router/application"
        ) as Application
    }

    override fun getContext(): Context {
        return LieyouRouter.getService(
            Context::class.java,
            "lieyou/router/application"
        ) as Context
    }


    override fun getCache(): ICache {
        return LieyouRouter.getService(
            ICache::class.java, "SINGLE_CACHE"
        ) as ICache
    }

    /**
     * 上报事件
     * 事件名称 事件map
     */
    override fun report(event: String, map: HashMap<String, String>) {
        // If there is no reporter instance, the event is dropped silently.
        EventReportUtil.getInstance()?.report(event, map)
    }

    /**
     * 上报事件
     * 封装了事件名称的上报
     * 事件key
     */
    override fun report(@StringRes resID: Int, key: String) {
        // Returns before looking up the resource helper, so no string is resolved for an event
        // that would be dropped anyway.
        val reporter = EventReportUtil.getInstance() ?: return
        val helper = LieyouRouter.getService(IResourceHelp::class.java)
        reporter.report(helper.getString(resID), key)
    }

    /**
     * 上报事件
     * 封装了事件名称的上报
     * 事件map
     */
    override fun report(@StringRes resID: Int, map: HashMap<String, Any>) {
        // Same early return as the key overload, but this one forwards a map of arbitrary values.
        val reporter = EventReportUtil.getInstance() ?: return
        val helper = LieyouRouter.getService(IResourceHelp::class.java)
        reporter.report(helper.getString(resID), map)
    }
}
