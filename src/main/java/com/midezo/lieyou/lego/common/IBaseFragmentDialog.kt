package com.midezo.lieyou.lego.common

/**
 * A dialog fragment that reports whether it is showing and can be dismissed.
 */
interface IBaseFragmentDialog {
    fun isShow(): Boolean

    fun dismiss()
}
