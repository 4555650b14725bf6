/*
 * Lets lint limit an annotated Int to PIP_MUSIC or PIP_VIDEO; the annotation is kept only in
 * source.
 */
package com.callevex.vedioc.vc.panl.util

import androidx.annotation.IntDef

@IntDef(PIP_MUSIC,PIP_VIDEO)
@Retention(AnnotationRetention.SOURCE)
public annotation class PipType
