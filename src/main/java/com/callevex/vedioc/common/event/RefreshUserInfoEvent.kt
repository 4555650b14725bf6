package com.callevex.vedioc.common.event

/**
 *@Description 刷新用户信息
 */
data class RefreshUserInfoEvent(val isChange:Boolean)
