package com.callevex.videoc.router.login

/**
 * 用户注册登录接口返回数据
 */
data class LoginBean(
    var expireTime: Long = 0, //过期时间
    var isTrial: Int = 0,
    val tag: String = "",//标签
    val accessToken: String = "",
    val autoLoginToken: String = "", //自动登录token
    val isNewUser: Int = 0, //是否为新用户
    val user: LoginUserBean? = null //用户信息
)
