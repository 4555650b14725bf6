/*
 * Holds one media source's trim window, rotation, text styling and the materials it uses, keyed by
 * material type. setUseMaterialInfo fills that map with one entry per type, so a later call for
 * the same type replaces the earlier material. isUsedVipMaterial and getVipMaterialTypes then read
 * back which stored entries are flagged isVip.
 */
package com.callevex.vedioc.vc.panl.bean

class MediaSrcInfo(
    path: String,
    var startBorderTime: Int = 0, //裁剪的开始时间
    var endBorderTime: Int = 0,   //裁剪的结束时间
    var rotation: Int = 0,        //旋转的角度
    val mimeType: String = "",

    var audioType: Int = 1,
    var audioName: String = "",

    var text: String = "",          //添加文字
    var textSize: Int = 0,
    var textColorRed: Int = 255,
    var textColorGreen: Int = 255,
    var textColorBlue: Int = 255,
    var textColorAlpha: Int = 255,
    var textStrokeColorRed: Int = 0     ,
    var textStrokeColorGreen: Int = 0     ,
    var textStrokeColorBlue: Int = 0     ,
    var textStrokeColorAlpha: Int = 255     ,
    var textStrokeWidth: Double = 2.0,
    var textIsThree: Boolean = false,
    var textYaw: Double = 0.0,             //横向偏移,左右
    var textPitch: Double = 0.0,            //垂直偏移,上下
    var textDepth: Double = 0.0,            //深度
    var textLight: Double = 0.0,            //光泽


    var recordNum: Int = 0,   //录音数量
    val usedVipMaterialMap: MutableMap<Int, MaterialInfo> = mutableMapOf(),// key-MaterialType
    val pipStickerId:Int = 0,
) : BaseSrcInfo(path) {

    /**
     * Gives the trimmed length in the unit of the border fields, e.g. start 1500 and end 4000 give
     * 2500; it goes negative if end is set below start.
     */
    fun duration(): Int {
        return (endBorderTime - startBorderTime)
    }


    fun setUseMaterialInfo(materialInfo: MaterialInfo?) {
        materialInfo ?: return
        usedVipMaterialMap[materialInfo.type] = materialInfo
    }

    fun getUseMaterialInfo(type: Int): MaterialInfo? {
        return usedVipMaterialMap[type]
    }

    fun isUsedVipMaterial():Boolean {
        usedVipMaterialMap.forEach {
            if(it.value.isVip) return true
        }
        return false
    }

    /**
     * Non-VIP entries map to -1 and are then filtered out, so a VIP entry stored under key -1
     * would also vanish.
     */
    fun getVipMaterialTypes(): List<Int> {
        val lst = usedVipMaterialMap.map { if(it.value.isVip) it.key else -1 }.filter { it != -1 }
        return lst
    }


    override fun toString(): String {
        return "MediaSrcInfo(startBorderTime=${startBorderTime}, endBorderTime=${endBorderTime}, rotation=${rotation}, mimeType='${mimeType}', audioType=${audioType}, audioName='${audioName}', text='${text}', textSize=${textSize}, recordNum=${recordNum}, usedVipMaterialMap=${usedVipMaterialMap})，path=${path}"
    }
}
