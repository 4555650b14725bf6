/*
 * Holds one login outcome: message, success flag (false by default), and the user bean.
 */
package com.callevex.videoc.login.bean

import com.callevex.videoc.router.login.LoginBean

data class LoginResultBean(
    val msg: String?,
    val isSuccess: Boolean = false,
    val bean: LoginBean?
)
