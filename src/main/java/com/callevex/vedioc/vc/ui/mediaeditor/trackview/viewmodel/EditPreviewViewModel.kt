package com.callevex.vedioc.vc.ui.mediaeditor.trackview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callevex.vedioc.vc.panl.memorandum.StepType
import com.callevex.vedioc.vc.panl.memorandum.StorageStepManager
import com.callevex.vedioc.vc.ui.common.EditorManager
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset

/**
 * The editor preview's state: the timeline position (ms), whether a voice-over is being recorded,
 * and the assets added to the timeline, for the editor screen to show.
 */
class EditPreviewViewModel : ViewModel() {
    var seekTime = 0L
    val recordStatus = MutableLiveData(false)
    val headClick = MutableLiveData<Boolean>()
    val addedAsset = MutableLiveData<HVEAsset>()

    fun setRecordStatus(recording: Boolean) {
        recordStatus.value = recording
    }

    /**
     * Adds the audio file on a new audio lane at startTime (ms); returns null when the timeline
     * cannot read it. The add is kept as an undo step.
     */
    fun addAudio(name: String, path: String, startTime: Long, isRecord: Boolean): HVEAsset? {
        val timeLine = EditorManager.getInstance().timeLine ?: return null
        val asset = timeLine.appendAudioLane().appendAudioAsset(path, startTime) ?: return null
        StorageStepManager.addBackStep(StepType.ADD, asset)
        addedAsset.value = asset
        return asset
    }
}
