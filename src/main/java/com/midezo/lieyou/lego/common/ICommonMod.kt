/*
 * A module that is set up by init with a Context.
 */
package com.midezo.lieyou.lego.common

import android.content.Context

/**
 * 可初始化的模块
 */
interface ICommonMod {
    fun init(context: Context)
}
