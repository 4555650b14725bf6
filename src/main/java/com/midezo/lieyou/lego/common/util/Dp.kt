package com.midezo.lieyou.lego.common.util

/** dp to px on the system density, for callers without a receiver. */
fun getDp(value: Int): Int = value.dp
