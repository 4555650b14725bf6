package com.midezo.lieyou.lego.cache

import android.content.Context
import com.sankuai.waimai.router.annotation.RouterService
import com.tencent.mmkv.MMKV

/**
 * Opens MMKV, the store behind MMKVCache and the MMKV.defaultMMKV() users.
 */
@RouterService(interfaces = [ICacheInit::class], singleton = true)
class MMKVCacheInit : ICacheInit {
    override fun initCache(context: Context, isMainProcess: Boolean) {
        MMKV.initialize(context)
    }
}
