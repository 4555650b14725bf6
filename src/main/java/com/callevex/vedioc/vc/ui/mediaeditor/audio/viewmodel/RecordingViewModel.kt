/*
 * Drives audio recording through an IRecordManager from LieyouRouter and exposes its state as
 * LiveData. initRecordManager sets the length limit and registers this view model to receive the
 * manager's callbacks. Start, pause, resume and stop calls update recordStatusLiveData and a
 * one-second Rx ticker that publishes elapsed milliseconds. The manager's callbacks close the
 * loop: reaching the maximum stops recording, an error resets it and deletes the audio, and a
 * successful stop marks the recording as done unless a reset asked to ignore it.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.viewmodel

import android.app.Application
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.welretra.tools.log.CLog
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.vedioc.vc.ui.mediaeditor.audio.interfaces.IRecordManager
import com.callevex.vedioc.vc.ui.mediaeditor.audio.interfaces.OnRecordListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class RecordingViewModel(application: Application) : AndroidViewModel(application), OnRecordListener {

    val recordManager : IRecordManager by lazy { LieyouRouter.getService(IRecordManager::class.java) }

    /**
     * Holds elapsed recording time in milliseconds and counts up. Paused time is left out through
     * offsetDuration.
     */
    val countDownLiveData: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    //0: 停止录制或未开始录制
    //1:正在录制
    //2:停止录制 已合成录音
    //3:暂停中,已合成录音
    val recordStatusLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    private var recordDisposable: Disposable? = null
    private var recordStartTime: Long = 0
    /**
     * Elapsed milliseconds saved at the last pause and added to every tick after a resume.
     */
    private var offsetDuration: Long = 0
    @Volatile
    private var ignoreStopSuccess = false

    val TAG = "RecordViewModel"

    fun initRecordManager(maxDuration: Int) {
        recordManager.setMaxDuration(maxDuration)
        recordManager.setOnRecordListener(this)
    }

    val recordPath: String? get() = recordManager.getPath()

    /**
     * 开始录音
     */
    fun startRecord() {
        offsetDuration = 0
        ignoreStopSuccess = false
        // LiveData.setValue must be called on the main thread, so startRecord, pauseRecord and
        // resumeRecord must be too.
        countDownLiveData.value = 0
        recordStatusLiveData.value = 1
        startCountDown()
        // Started last, so a failure (onError -> reset) also ends the ticker started above.
        recordManager.startRecord()
    }

    /**
     * 开始倒计时
     */
    fun startCountDown() {
        // Disposing first keeps only one ticker alive when a resume calls this again.
        recordDisposable?.dispose()
        recordStartTime = System.currentTimeMillis()
        // interval emits its first tick after one second and then every second after that. Each
        // tick works from the wall clock rather than counting ticks. For example, after a pause
        // that saved 5000 ms, the first tick after resuming shows about 6000.
        recordDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                countDownLiveData.value = System.currentTimeMillis() - recordStartTime + offsetDuration
            }
    }

    override fun onRecordMaxReached() {
        stopRecord()
    }


    /**
     * 继续录制
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun resumeRecord() {
        recordStatusLiveData.value = 1
        recordManager.resume()
        startCountDown()
    }

    /**
     * 暂停录音
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun pauseRecord() {
        recordStatusLiveData.value = 3
        recordManager.pause()
        // Saves the last published tick, then stops the ticker so the value stays frozen while
        // paused.
        offsetDuration = countDownLiveData.value ?: 0L
        recordDisposable?.dispose()
    }

    /**
     * 录音合成
     */
    fun stopRecord() {
        stopAndReleaseRecord()
        CLog.d(TAG, "stopRecord path: ${recordPath}")
    }

    /**
     * 停止并释放文件
     */
    fun stopAndReleaseRecord() {
        recordManager.stopRecord()
        // Reaching the maximum duration also ends up here through stopRecord, so the ticker stops
        // on that path too.
        recordDisposable?.dispose()
        recordDisposable = null
    }

    /**
     * 重置
     */
    fun reset() {
        // postValue works from any thread, and reset can be reached through the manager's onError
        // callback.
        recordStatusLiveData.postValue(0)
        ignoreStopSuccess = true
        stopAndReleaseRecord()
        recordManager.deleteAudio()
    }

    /**
     * 录制失败，重置
     */
    override fun onError() {
        reset()
        ToastUtil.getInstance().toast("recording failed")
    }

    /**
     * 停止录制
     */
    override fun onStopRecordSuccess() {
        // A stop that belongs to a reset keeps status 0, since its file has been deleted.
        if (ignoreStopSuccess) return
        recordStatusLiveData.postValue(2)
    }

    /**
     * True only for status 1, so paused (3) and finished (2) both count as not recording.
     */
    val isRecording get() = recordStatusLiveData.value == 1


    /**
     * Stops and releases the manager and ends the ticker when the view model is destroyed,
     * whatever the current status.
     */
    override fun onCleared() {
        super.onCleared()
        recordManager.stopRecord()
        recordManager.release()
        recordDisposable?.dispose()
    }

}
