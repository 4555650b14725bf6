/*
 * Contract for the content view inside a track item: the host hands it a clip, effect or pip
 * source with an offset, then keeps it in step through offset and scroll resets.
 */
package com.callevex.vedioc.vc.panl

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect

interface IMaterialView {
    fun resetOffset(offset:Int)
    fun setDifferenceOffset(differenceOffset:Float)
    fun resetScroll()
    fun drawFrame()
    fun setSource(clip: HVEAsset, offset: Int)
    fun setEffectSource(effect: HVEEffect, offset: Int) {}
    fun setPipSource(pip: IBaseMaterial, offset: Int) {}
    fun showEditMode(isEdit:Boolean){}
    fun replaySource(clip: HVEAsset) {}
    fun setTempOffset(tempOffset: Int)
    fun resetTempOffset()
}
