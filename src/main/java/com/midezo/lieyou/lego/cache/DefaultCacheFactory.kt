/*
 * Builds requested instances reflectively, handing each the context's default SharedPreferences; a
 * class lacking a public constructor taking only SharedPreferences makes getConstructor throw
 * NoSuchMethodException.
 */
package com.midezo.lieyou.lego.cache

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.sankuai.waimai.router.service.IFactory

class DefaultCacheFactory(val context: Context) : IFactory {
    override fun <T> create(clazz: Class<T>): T {
        // 通过接收 SharedPreferences 的构造器创建实例
        val constructor = clazz.getConstructor(SharedPreferences::class.java)
        return constructor.newInstance(PreferenceManager.getDefaultSharedPreferences(context))
    }

}
