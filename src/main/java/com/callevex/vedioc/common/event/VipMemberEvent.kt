package com.callevex.vedioc.common.event

/**
 *@Description 会员变化通知
 */
data class VipMemberEvent(var expiredTime: Long)
