/*
 * Base for materials backed by a MediaSrcInfo. isVideo holds only for a mimeType starting with
 * "video/". Speed and volume stay 1.0, and the playlist and producer ids read empty unless a
 * subclass overrides them.
 */
package com.callevex.vedioc.vc.panl

import com.callevex.vedioc.vc.panl.bean.MediaSrcInfo

abstract class IBaseMediaMaterial(var mediaInfo: MediaSrcInfo, override val pipType: Int = 5) :
    IBaseMaterial() {
    override val isVideo: Boolean
        get() = mediaInfo.mimeType.startsWith("video/")
    override val srcInfo: MediaSrcInfo
        get() = mediaInfo

    abstract fun saveProducerDetail()

    open val playListId: String
        get() = ""
    abstract fun setPlayList(playlist: String)

    open val producerId: String
        get() = ""
    abstract fun setProducer(producer: String)
    override val speed: Double get()= 1.0
    override val volume: Double get()= 1.0

    var parentId=""
    var tempTrackStartTime = 0
    var tempTrackEndTime = 0
    //相对轨道时间
    var relativeTime = 0
}
