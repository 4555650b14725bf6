/*
 * Holds one recorded edit: its step type, plus the current and previous asset and effect.
 */
package com.callevex.vedioc.vc.panl.memorandum

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect

data class StepCache(
    var type: Int = -1000,
    var asset: HVEAsset? = null,
    var effect: HVEEffect? = null,
    var lastAsset: HVEAsset? = null,
    var lastEffect: HVEEffect? = null
)
