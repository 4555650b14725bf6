/*
 * Declares a contract for fetching strings, colors and drawables by resource ID; every method
 * except the single-argument getString is marked as able to throw ApplicationNullException.
 */
package com.midezo.lieyou.lego.router.interfaces

import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.midezo.lieyou.lego.router.ApplicationNullException

interface IResourceHelp {

    fun getString(resId: Int): String

    @Throws(ApplicationNullException::class)
    fun getString(resId: Int, vararg args: Any): String

    /**
     * When a call passes exactly one String argument, Kotlin picks this overload over the vararg
     * form.
     */
    @Throws(ApplicationNullException::class)
    fun getString(resId: Int, formatArg: String): String

    @Throws(ApplicationNullException::class)
    fun getColor(@ColorRes colorRes: Int): Int

    @Throws(ApplicationNullException::class)
    fun getDrawable(@DrawableRes drawableRes: Int): Drawable?

    @Throws(ApplicationNullException::class)
    fun getTintDrawable(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable?
}
