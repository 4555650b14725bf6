package com.callevex.vedioc.common.net.interceptor

import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.WeakHashMap

import okhttp3.Call

private var UTF_8: Charset = Charset.forName("UTF-8")

private var responseWeakHashMap: WeakHashMap<String, SameRequestFilterInterceptor.ResponseForClone> = WeakHashMap()

private var calls: WeakHashMap<String, WeakReference<Call>> = WeakHashMap()

private var enableFilter = false

private var debug = false

private var config: IConfig? = null

/**
 * Overwrites all three settings at once; before the first call, filtering and debug stay off and
 * config is null.
 */
fun config(_debug: Boolean, _enableFilter: Boolean, _config: IConfig) {
    enableFilter = _enableFilter
    debug = _debug
    config = _config
}
