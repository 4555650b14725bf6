package com.rousetime.android_startup.model

/**
 * 统计初始化 Startup 的返回值
 */
data class ResultModel<T>(val result: T?)
