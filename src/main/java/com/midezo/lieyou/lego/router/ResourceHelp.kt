/*
 * IResourceHelp implementation registered through the router as a singleton. Every method fetches
 * the Context registered under "lieyou/router/application" and reads from it or its resources. If
 * that lookup yields null, the method throws ApplicationNullException. getTintDrawable builds on
 * getDrawable and getColor.
 */
package com.midezo.lieyou.lego.router

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.sankuai.waimai.router.annotation.RouterService

@RouterService(interfaces = [IResourceHelp::class], singleton = true)
class ResourceHelp : IResourceHelp{
    override fun getString(resId: Int): String {
        // Throws ApplicationNullException like the overloads below, though only those declare it
        // to Java callers.
        return LieyouRouter.getService(Context::class.java, "lieyou/router/application")?.getString(resId)?: throw ApplicationNullException()
    }

    @Throws(ApplicationNullException::class)
    override fun getString(resId: Int, formatArg: String): String {
        return LieyouRouter.getService(Context::class.java, "lieyou/router/application")?.getString(resId, formatArg)?: throw ApplicationNullException()
    }

    @Throws(ApplicationNullException::class)
    override fun getString(resId: Int, vararg args: Any): String {
        return LieyouRouter.getService(Context::class.java, "lieyou/router/application")?.getString(resId, *args)?: throw ApplicationNullException()
    }

    @Throws(ApplicationNullException::class)
    override fun getColor(colorRes: Int): Int {
        // Uses the theme-less Resources.getColor, so theme-dependent color attributes are not
        // resolved.
        return LieyouRouter.getService(Context::class.java, "lieyou/router/application")?.resources?.getColor(colorRes)?: throw ApplicationNullException()
    }

    @Throws(ApplicationNullException::class)
    override fun getDrawable(drawableRes: Int): Drawable? {
        // A missing drawable id raises the platform's NotFoundException rather than returning
        // null.
        return (LieyouRouter.getService(Context::class.java, "lieyou/router/application") ?: throw ApplicationNullException()).resources.getDrawable(drawableRes)
    }

    @Throws(ApplicationNullException::class)
    override fun getTintDrawable(drawableRes: Int, colorRes: Int): Drawable? {
        val drawable = getDrawable(drawableRes)
        drawable?.let{
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            val tintDrawable = DrawableCompat.wrap(drawable).mutate()
            tintDrawable?.let{
                DrawableCompat.setTint(it, getColor(colorRes))
                return tintDrawable
            }
        }
        // Reached only if getDrawable returned null.
        return null
    }
}
