/*
 * Applies 60-second connect, read and write timeouts through ConnectTimeoutInterceptor. matchUrl
 * returns true, so every request that reaches this interceptor gets them.
 */
package com.callevex.vedioc.common.net.interceptor

/**
 * 登录相关接口拦截器
 */
class LoginTimeoutInterceptor : ConnectTimeoutInterceptor() {

    /**
     * Built lazily on first access as a list of three login endpoint URLs.
     */
    val timeoutUrlList: List<String> by lazy {
        val list: MutableList<String> = ArrayList()
        list.add("http://login.example/user/sdk/v2/auto_login")
        list.add("http://login.example/user/sdk/v2/login_by_mobile_ums")
        list.add("http://login.example/user/sdk/v2/login_by_mobile_password")
        list
    }

    override fun matchUrl(url: String): Boolean {
        return true
    }

    override fun getReadTimeout(): Int {
        return READ_TIMEOUT
    }

    override fun getWriteTimeout(): Int {
        return WRITE_TIMEOUT
    }

    override fun getConnectTimeout(): Int {
        return CONNECT_TIMEOUT
    }

    companion object {
        /**
         * Values are in seconds because the base class applies them with TimeUnit.SECONDS.
         */
        const val CONNECT_TIMEOUT = 60
        const val READ_TIMEOUT = 60
        const val WRITE_TIMEOUT = 60
    }
}
