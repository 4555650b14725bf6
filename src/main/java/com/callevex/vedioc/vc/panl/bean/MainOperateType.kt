/*
 * String constants naming edit operations for MainOperateEvent.eventType, grouped into general,
 * clip and effect operations.
 */
package com.callevex.vedioc.vc.panl.bean

object MainOperateType {
    // 通用操作
    const val OP_ADD = "OP_ADD"
    const val OP_DELETE = "OP_DELETE"
    const val OP_REPLACE = "OP_REPLACE"
    const val OP_COPY = "OP_COPY"

    // 片段操作
    const val OP_SPLIT = "OP_SPLIT"
    const val OP_CROP = "OP_CROP"
    const val OP_SORT = "OP_SORT"

    // 特效操作
    const val OP_ANIMATION  = "OP_ANIMATION"
}
