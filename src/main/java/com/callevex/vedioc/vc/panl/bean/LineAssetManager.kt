/*
 * Sorts timeline sub-assets into per-type lists keyed by numeric codes 102 to 107, keeps each
 * non-empty list once in allAssets, and builds showAssetsList as a filtered copy for the current
 * mode. add, change and remove send an asset through transformState and getAssetList to find its
 * list. setModeType then copies allAssets into showAssetsList through addAll and drops the lists
 * hidden by that mode. Within this class, showAssetsList is rebuilt only by addAll, so it does not
 * follow later add or remove calls until addAll or setModeType runs again.
 */
package com.callevex.vedioc.vc.panl.bean

import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset.SubHVEAssetType

class LineAssetManager {
    val showAssetsList by lazy {
        ArrayList<ArrayList<CustomSubHVEAsset>>()
    }
    val allAssets by lazy {
        ArrayList<ArrayList<CustomSubHVEAsset>>()
    }
    val audioAssets by lazy {
        ArrayList<CustomSubHVEAsset>()
    }
    val stickerAssets by lazy {
        ArrayList<CustomSubHVEAsset>()
    }
    val textAssets by lazy {
        ArrayList<CustomSubHVEAsset>()
    }
    val pipAssets by lazy {
        ArrayList<CustomSubHVEAsset>()
    }
    val effectAssets by lazy {
        ArrayList<CustomSubHVEAsset>()
    }
    val filterAssets by lazy {
        ArrayList<CustomSubHVEAsset>()
    }

    private var curMode: Int = 101

    fun setModeType(modeType: Int) {
        curMode = modeType
        addAll()
        // Mode 101 keeps every list; 103 or 104 hides both the sticker and text lists together;
        // any other mode hides only its own list.
        when(curMode){
            101 -> {}
            103,104 ->{
                showAssetsList.remove(getAssetList(103))
                showAssetsList.remove(getAssetList(104))
            } else ->  showAssetsList.remove(getAssetList(modeType))
        }
    }

    fun getModeType() = curMode

    /**
     * Codes outside 102 to 107, such as 101, return a new empty list that is not stored anywhere.
     */
    fun getAssetList(type: Int): ArrayList<CustomSubHVEAsset> {
        return when (type) {
            102 -> audioAssets
            103 -> stickerAssets
            104 -> textAssets
            105 -> pipAssets
            106 -> effectAssets
            107 -> filterAssets
            else -> ArrayList()
        }
    }

    fun add(pip: CustomSubHVEAsset) {
        val subType = pip.subType
        val assetList = getAssetList(transformState(subType))
        // A list joins allAssets when it gets its first asset, so lists appear in order of first
        // use: adding a sticker, then an audio asset, gives [stickers, audio].
        if (assetList.isEmpty()) {
            allAssets.add(assetList)
        }
        assetList.add(pip)
    }

    fun change(pip: CustomSubHVEAsset, id: String) {
        val subType = pip.subType
        val assetList = getAssetList(transformState(subType))
        // The loop does not break, so if several entries share the uuid, the last one is replaced.
        var oldIndex = -1
        for ((index, subAsset) in assetList.withIndex()) {
            if (subAsset.uuid == id) {
                oldIndex = index
            }
        }
        if (oldIndex == -1) return
        // Inserting at oldIndex pushes the old entry to oldIndex + 1, where it is removed, so the
        // new asset keeps the same position.
        assetList.add(oldIndex, pip)
        assetList.removeAt(oldIndex + 1)
    }

    fun remove(pip: CustomSubHVEAsset) {
        val subType = pip.subType
        val assetList = getAssetList(transformState(subType))
        var oldPip: CustomSubHVEAsset? = null
        for (subHveAsset in assetList) {
            if (subHveAsset.uuid == pip.uuid) {
                oldPip = subHveAsset
                break
            }
        }
        // Only the stored entry with the same uuid is removed; if none matches, the list is left
        // unchanged.
        oldPip?.run {
            assetList.remove(oldPip)
        }
        // An emptied list leaves allAssets, so a later add registers it again at the end.
        if (assetList.isEmpty()) {
            allAssets.remove(assetList)
        }
    }

    fun getShowSize() = showAssetsList.size

    fun getShowAssetList(): ArrayList<ArrayList<CustomSubHVEAsset>> {
        return showAssetsList
    }

    fun addAll() {
        showAssetsList.clear()
        showAssetsList.addAll(allAssets)
    }

    fun transformState(type: SubHVEAssetType): Int {
        return when (type) {
            SubHVEAssetType.AUDIO -> 102
            SubHVEAssetType.STICKER -> 103
            SubHVEAssetType.WORD -> 104
            // Video and image assets share code 105 and so share one list.
            SubHVEAssetType.VIDEO, SubHVEAssetType.IMAGE -> 105
            SubHVEAssetType.EFFECT -> 106
            SubHVEAssetType.FILTER -> 107
        }
    }
}
