/*
 * Carries one edit operation: its MainOperateType string, the target HVEAsset and an optional
 * earlier asset.
 */
package com.callevex.vedioc.vc.panl.bean

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset

data class MainOperateEvent @JvmOverloads constructor(
    var eventType: String = MainOperateType.OP_ADD,
    var asset: HVEAsset,
    var lastAsset: HVEAsset? = null
)
