package com.callevex.vedioc.vc.ui.common.bean

/**
 * A material (sticker, filter, effect...) offered to the editor; isVip marks the ones for VIP users.
 */
data class CloudMaterialBean(
    val id: String = "",
    val name: String = "",
    val isVip: Boolean = false
)
