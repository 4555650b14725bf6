/*
 * Lists the features a user can unlock as int constants 0 to 7, grouped under an IntDef annotation
 * so lint can check int parameters marked with it.
 */
package com.callevex.vedioc.vc.mobileads.annotation

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

@IntDef(
    UnlockType.STICKER,
    UnlockType.FILTER,
    UnlockType.TRANSITION,
    UnlockType.TEXT,
    UnlockType.FEATURED,
    UnlockType.WATERMARK,
    UnlockType.EXPORT,
    UnlockType.MUSIC
)
/**
 * SOURCE retention means the annotation exists only for compile-time checks and is not kept in
 * compiled classes.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UnlockType {
    companion object {
        const val STICKER = 0
        const val FILTER = 1
        const val TRANSITION = 2
        const val TEXT = 3
        const val FEATURED = 4
        const val WATERMARK = 5
        const val EXPORT = 6
        const val MUSIC = 7
    }
}
