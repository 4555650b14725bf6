/*
 * Defines string keys for the auto-login token, access token, login tag and last-login values.
 */
package com.callevex.videoc.login.constant

object LoginSaveConstant {
    const val V_C_LOGIN_AUTO_LOGIN_TOKEN = "v_c_login_auto_login_token"
    const val V_C_LOGIN_ACCESS_TOKEN = "v_c_login_access_token"
    const val V_C_LOGIN_TAG = "v_c_login_tag"
    const val V_C_LAST_LOGIN = "v_c_last_login"
}
