/*
 * Exposes, as ICache keyed PACKAGE_NAME_CACHE, a PreferenceCache over the private preferences file
 * named after the package.
 */
package com.midezo.lieyou.lego.cache

import android.content.Context

import com.sankuai.waimai.router.annotation.RouterService

@RouterService(interfaces = arrayOf(ICache::class), key = "PACKAGE_NAME_CACHE")
class PackageNamePreferenceCache(val context: Context) : PreferenceCache(context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE))
