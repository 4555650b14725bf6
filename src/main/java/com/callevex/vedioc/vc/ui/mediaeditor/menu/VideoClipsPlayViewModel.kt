package com.callevex.vedioc.vc.ui.mediaeditor.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Play state of the editor's preview and the watermark level (1 shown, 0 removed), shared by the
 * editor screen and its panels.
 */
class VideoClipsPlayViewModel : ViewModel() {
    val playState = MutableLiveData<Boolean>()
    val sizeChangeLv = MutableLiveData(1)

    fun setSizeChangeLv(level: Int) {
        sizeChangeLv.value = level
    }

    /** True while the watermark is shown. */
    fun getWaterMarkStatue(): Boolean = sizeChangeLv.value != 0
}
