package com.callevex.vedioc.vc.panl.bean

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset

/**
 * Java callers get overloads taking (asset), (eventType, asset) or all three, since asset has no
 * default.
 */
data class SubOperateEvent @JvmOverloads constructor(
    /**
     * OP_ADD,
     * OP_SPLIT,
     * OP_COPY,
     * OP_DELETE,
     * OP_REPLACE,
     * OP_CHANGE_REPLACE,
     * OP_ASSET_SPEED,
     * OP_ANIMATION,
     * OP_TEXT_REFRESH,
     * OP_EFFECT_APPLY_OBJECT,
     */
    var eventType: String = SubOperateType.OP_ADD,

    var asset: HVEAsset,
    var lastAsset: HVEAsset? = null,
)
