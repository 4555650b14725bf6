/*
 * Names the string event types that SubOperateEvent carries in eventType, one constant per edit
 * operation; OP_ADD is that event's default.
 */
package com.callevex.vedioc.vc.panl.bean

object SubOperateType {
    const val OP_ADD = "OP_ADD"   //添加一个素材
    const val OP_SPLIT = "OP_SPLIT"
    const val OP_COPY = "OP_COPY"  //复制一个素材
    const val OP_DELETE = "OP_DELETE"  //删除一个素材
    const val OP_REPLACE = "OP_REPLACE"
    const val OP_CHANGE_REPLACE = "OP_CHANGE_REPLACE"
    const val OP_ASSET_SPEED = "OP_ASSET_SPEED"
    const val OP_ANIMATION = "OP_ANIMATION"
    const val OP_TEXT_REFRESH = "OP_TEXT_REFRESH"//音频文本的刷新
    const val OP_EFFECT_APPLY_OBJECT = "OP_EFFECT_APPLY_OBJECT"

    const val OP_PIP_CROP_UPDATE = "OP_PIP_CROP_UPDATE"//画中画的裁剪
}
