/*
 * Builds login and user endpoint URLs by appending fixed paths to BaseUrlConstants.BASE_URL. Each
 * property is a getter that concatenates on every read instead of storing the string.
 */
package com.callevex.videoc.login.constant

import com.callevex.vedioc.common.net.BaseUrlConstants

class LoginUrlConstants : BaseUrlConstants() {

    companion object {

        @JvmStatic
        val AUTO_LOGIN: String
            get() = BaseUrlConstants.BASE_URL + "/api/login/auto_login"

        @JvmStatic
        val THIRD_LOGIN: String
            get() = BaseUrlConstants.BASE_URL + "/api/login/third_login"

        val THIRD_BIND: String
            get() =""

        /**
         * 退出登录
         */
        @JvmStatic
        val LOGIN_OUT: String
            get() = BaseUrlConstants.BASE_URL + "/api/user/logout"

        /**
         * 校验token 是否还生效
         */
        @JvmStatic
        val CHECK_TOKEN: String
            get() = BaseUrlConstants.BASE_URL + "/api/user/check_token"
    }
}
