package com.midezo.lieyou.lego.router

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.core.RootUriHandler

/**
 * 路由门面: WMRouter 的服务查找.
 * getService(clazz) takes the interface's only registration; getService(clazz, key) the one under key.
 * Both give null when nothing is registered.
 */
object LieyouRouter {
    @JvmStatic
    fun init(rootHandler: RootUriHandler) {
        Router.init(rootHandler)
    }

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T = Router.getService<T, T>(clazz, null)

    @JvmStatic
    fun <T> getService(clazz: Class<T>, key: String): T = Router.getService<T, T>(clazz, key)

    inline fun <reified T> getService(): T = getService(T::class.java)

    inline fun <reified T> getService(key: String): T = getService(T::class.java, key)
}
