/*
 * Zero-length material that stands for a whole music or picture-in-picture track group. It stores
 * no timing of its own, so every time and position getter returns 0 and the setters do nothing. It
 * only carries a group id and helps find the highest track index among real materials.
 */
package com.callevex.vedioc.vc.panl

import com.callevex.vedioc.vc.panl.bean.LineAssetManager
import com.callevex.vedioc.vc.panl.bean.MediaSrcInfo

class AllMaterial(
    mediaSrcInfo: MediaSrcInfo = MediaSrcInfo("", 0, Int.MAX_VALUE),
    val showType: Int = 1,
    val lineManager: LineAssetManager
) : IBaseMediaMaterial(mediaSrcInfo, 6) {
    var trackIndexs = 0

    init {
        // showType 1 selects the music id; any other value selects the picture-in-picture id.
        atomicId = if(showType == 1) ALL_MUSIC_ID else ALL_PIP_ID
    }

    /**
     * Only 0 is acted on, resetting trackIndexs; other values leave it unchanged.
     */
    fun setTrackIndex(trackIndex: Int) {
        if(trackIndex == 0) {
            trackIndexs = 0
        }
    }

    /**
     * Returns the largest track index, or 0 for an empty list; for indices 2, 5 and 3 it returns
     * 5.
     */
    fun getLastIndex(materials: List<IBaseMaterial>): Int {
        var index = materials.firstOrNull()?.getTrackIndex() ?: 0
        materials.forEach {
            if (index < it.getTrackIndex())
                index = it.getTrackIndex()
        }
        return index
    }

    override fun setProducer(producer: String) {}

    override fun setPlayList(playlist: String) {}

    override fun getStartTime(): Int = 0

    override fun getEndTime(): Int = 0

    override fun getDuration(): Int = 0

    override fun getPosition(): Int = 0

    override fun saveProducerDetail() {}

    override fun getTrackIndex(): Int = 0

    override fun getTrackStartTime(): Int = 0

    override fun getTrackEndTime(): Int = 0

}
