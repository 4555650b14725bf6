/*
 * A single shared instance tracks one cloud material the user picked and the timeline asset or
 * effect placed from it. A caller first runs initManager with the resource type, then
 * addVipMaterial, and after placing the material on the timeline, addVipLaneAsset. usedNotify and
 * usedVipMaterialTip report whether VIP material is in use and whether a non-VIP user should be
 * warned. deleteMVipMaterial removes the placed item from the editor timeline, and
 * cancelMVipMaterial forgets both the material and the placed item.
 */
package com.callevex.vedioc.vc.utils

import com.midezo.lieyou.lego.router.LieyouRouter
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.vc.ui.common.EditorManager
import com.callevex.vedioc.vc.ui.common.bean.CloudMaterialBean
import com.callevex.videoc.router.login.ILoginInfoManagerService

/**
 *  VIP 素材管理类
 */
class VipMaterialUseManager {

    // 素材类型，103 与 104 位于贴纸轨道
    private var resType = -1

    // 当前使用素材
    private var content: CloudMaterialBean? = null

    // 当前使用素材的资产
    private var assetBean: VipUseBean? = null


    /**
     * 添加素材
     */
    fun addVipMaterial(content: CloudMaterialBean) {
        // A non-VIP pick clears any earlier VIP choice, so isVipMaterial becomes false again.
        if (content.isVip) {
            this.content = content
        } else {
            this.content = null
        }
    }

    /**
     * 取消素材添加
     */
    fun cancelMVipMaterial() {
        this.content = null
        this.assetBean = null
    }


    /**
     * 使用素材
     */
    fun addVipLaneAsset(content: VipUseBean) {
        assetBean = content
    }


    /**
     * 删除素材
     */
    fun deleteMVipMaterial() {
        // Without a timeline nothing is removed; assetBean is left as it is in every branch.
        val timelien = EditorManager.getInstance().timeLine ?: return
        assetBean?.apply {
            // Effects are removed by their lane and index whatever resType is.
            if (this.isEffect) {
                val hveEffect = this.effect ?: return
                val effectLine = timelien.getEffectLane(hveEffect.laneIndex)
                effectLine.removeEffect(hveEffect.index)
            } else {
                val hveAsset = this.asset ?: return
                // Assets are removed only for sticker types; for any other resType the asset stays
                // on the timeline.
                if (resType == 103 || resType == 104) {
                    val hveStickerLane = timelien.getStickerLane(hveAsset.laneIndex)
                    hveStickerLane.removeAsset(hveAsset.index)
                }
            }
        }
    }

    /**
     * 是否已经添加素材以及资产
     */
    fun usedNotify(): Boolean {
        // True only after both a VIP material and a placed asset or effect have been recorded.
        return content != null && assetBean != null
    }

    /**
     * Clears the material but keeps assetBean, and returns this so calls can be chained, e.g.
     * instance.initManager(103).addVipMaterial(bean).
     */
    fun initManager(resType: Int): VipMaterialUseManager {
        this.resType = resType
        content = null
        return this
    }

    /**
     * Example: a VIP material used by a logged-in non-VIP user gives true; a VIP user gives false.
     */
    fun usedVipMaterialTip(): Boolean {
        return isVipMaterial()
                && !LieyouRouter.getService(ILoginInfoManagerService::class.java).isVip
    }

    fun isVipMaterial(): Boolean {
        return content?.isVip ?: false
    }


    companion object {
        val instance: VipMaterialUseManager
            get() = InstanceHelper.sSingle
    }

    /**
     * sSingle is built once, on the first read of instance.
     */
    object InstanceHelper {
        val sSingle: VipMaterialUseManager =
            VipMaterialUseManager()
    }


    /**
     * isEffect decides whether deleteMVipMaterial reads effect or asset.
     */
    class VipUseBean(
        var asset: HVEAsset? = null,
        var effect: HVEEffect? = null,
        var isEffect: Boolean = false,
    ) {
        constructor(asset: HVEAsset? = null, effect: HVEEffect? = null) : this(asset, effect, false)
    }
}
