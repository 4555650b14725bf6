/*
 * Marker annotation kept only in source and dropped at compile time.
 */
package com.callevex.vedioc.vc.panl

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class MaterialOperate
