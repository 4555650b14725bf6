/*
 * Plain data holder; every property has a default, nullable strings empty, numbers zero.
 */
package com.callevex.vedioc.user.pay.bean

data class NewTestPriceBean(
    val desc: String? = "",
    val id: Int = 0,
    val imagePath: String? = "",
    val isVisible: Int = 0,
    val order: Int = 0,
    val title: String? = "",
    val type: Int = 0,
    val url: String? = ""
)
