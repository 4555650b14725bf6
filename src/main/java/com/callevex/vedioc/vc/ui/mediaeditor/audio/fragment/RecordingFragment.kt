/*
 * Runs the recording panel of the video editor. It records a voice take lined up with the timeline
 * position where the panel opened, plays the timeline muted while recording, and lets the user
 * preview the take before it is added as an audio clip. RecordingViewModel drives the recorder and
 * publishes status and elapsed time through LiveData. This fragment observes those values to swap
 * icons and labels and to start or pause timeline playback. initData captures the start position
 * that both playback and clip insertion later use.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.fragment

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.huawei.hms.videoeditor.sdk.HVETimeLine
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor
import com.callevex.vedioc.common.util.PermissionChecker
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.util.hide
import com.callevex.vedioc.vc.panl.util.show
import com.callevex.vedioc.vc.ui.common.BaseFragment
import com.callevex.vedioc.vc.ui.common.EditorManager
import com.callevex.vedioc.vc.ui.common.listener.OnClickRepeatedListener
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity
import com.callevex.vedioc.vc.ui.mediaeditor.audio.viewmodel.RecordingViewModel
import com.callevex.vedioc.vc.ui.mediaeditor.menu.VideoClipsPlayViewModel
import com.callevex.vedioc.vc.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel
import com.tencent.mmkv.MMKV

class RecordingFragment : BaseFragment(){
    /**
     * Scoped to this fragment, while the view models below are scoped to the activity and so
     * shared with the rest of the editor screen.
     */
    val recordViewModel: RecordingViewModel by lazy {
        ViewModelProvider(this, mFactory).get(RecordingViewModel::class.java)
    }
    val mEditPreviewViewModel: EditPreviewViewModel by lazy {
        ViewModelProvider(this.mActivity, mFactory).get(EditPreviewViewModel::class.java)
    }
    val sdkPlayViewModel: VideoClipsPlayViewModel by lazy {
        ViewModelProvider(this.mActivity, mFactory).get(VideoClipsPlayViewModel::class.java)
    }
    val mEditor: HuaweiVideoEditor by lazy { EditorManager.getInstance().editor }
    val timeLine: HVETimeLine by lazy { EditorManager.getInstance().timeLine }
    private var mConfirmIv: ImageView? = null
    private var mCloseIv: ImageView? = null
    private var tvTitle: TextView? = null
    private var ivRecording: ImageView? = null
    private var tvRecordStatue: TextView? = null
    private var tvRecordDuration: TextView? = null
    private var tvReRecording: TextView? = null
    /**
     * Mirrors recordStatusLiveData: 1 while recording, 2 once a take has finished. Only state 2
     * makes the main button replay instead of record.
     */
    private var recordState: Int = 0
    /**
     * Elapsed recording time taken from countDownLiveData, used by play() to set where the preview
     * ends.
     */
    private var consumeTime = 0L
    /**
     * Timeline position captured when the panel opens. Clip insertion and every playback start
     * from here, not from the current playhead.
     */
    private var startRecordTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        navigationBarColor = R.color.color_20
        super.onCreate(savedInstanceState)
    }

    override fun initObject() {

    }

    companion object {
        @JvmStatic
        fun newInstance() = RecordingFragment()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_add_recordind
    }

    override fun setViewLayoutEvent(): Int {
        return 7
    }

    override fun initView(view: View) {
        mConfirmIv = view.findViewById(R.id.iv_certain)
        mCloseIv = view.findViewById(R.id.iv_close)
        tvTitle = view.findViewById(R.id.tv_title)
        ivRecording = view.findViewById(R.id.ivRecording)
        tvRecordStatue = view.findViewById(R.id.tvRecordingStatue)
        tvRecordDuration = view.findViewById(R.id.tvRecordDuration)
        tvReRecording = view.findViewById(R.id.tvReRecording)
        mCloseIv?.visibility = View.VISIBLE
    }

    override fun initData() {
        tvTitle?.setText(R.string.audio_second_menu_record)
        tvTitle?.textSize = 16f
        recordViewModel.initRecordManager(Int.MAX_VALUE)
        startRecordTime = mEditPreviewViewModel.seekTime
        // Puts the shared preview view model into record mode; onBackPressed clears the flag
        // again.
        mEditPreviewViewModel.setRecordStatus(true)
    }

    override fun initEvent() {
        mConfirmIv?.setOnClickListener(OnClickRepeatedListener { view ->
            Log.d("lxx","录音path= "+recordViewModel.recordPath)
            // A take still in progress is stopped, and the timeline paused, before the path is
            // read for insertion.
            if (recordViewModel.isRecording) {
                mEditor.pauseTimeLine()
                recordViewModel .stopRecord()
            }
            recordViewModel.recordPath?.let {
                if (it.isNotEmpty()) {
                    // The clip is placed at startRecordTime. The stored counter is bumped only
                    // when addAudio returns non-null; it defaults to 1, so the first successful
                    // add stores 2.
                    mEditPreviewViewModel.addAudio(getString(R.string.audio_second_menu_record),it,startRecordTime,true)?.let {
                        var defaultMMKV = MMKV.defaultMMKV()
                        defaultMMKV?.let {
                            it.putInt("keyRecordHistoryIndex",it.getInt("keyRecordHistoryIndex",1)+1)
                        }
                    }
                }
            }
            mActivity.onBackPressed()
        })

        // Leaves without adding anything to the timeline; only playback is paused here.
        mCloseIv?.setOnClickListener {
            if (recordViewModel.isRecording) {
                mEditor.pauseTimeLine()
            }
            mActivity.onBackPressed()

        }

        ivRecording?.setOnClickListener {
            // In state 2 the main button previews the take. In any other state it toggles
            // recording, and tvReRecording always toggles recording.
            if (recordState == 2) {
                play()
            } else {
                record()
            }
        }

        tvReRecording?.setOnClickListener {
            record()
        }

    }

    override fun initViewModelObserve() {
        recordViewModel.countDownLiveData.observe(this, Observer {
            consumeTime = it
        })

        recordViewModel.recordStatusLiveData.observe(this, Observer {
            recordState = it
            // 1: recording in progress, 2: recording finished
            when (it) {
                0 -> {

                }
                // Recording: shows the activity's overlay, mutes the project and plays the
                // timeline from startRecordTime to its end. Playback is started inside the seek
                // callback.
                1 -> {
                    (mActivity as VideoClipsActivity).showOperateCoverLayout(true)
                    tvRecordStatue?.setText(getString(R.string.recording))
                    tvRecordStatue?.apply {
                        show(this)
                    }
                    tvReRecording?.apply {
                        hide(this)
                    }
                    ivRecording?.setImageResource(R.drawable.ic_icon_audio_recording)
                    mEditor?.setGlobalMuteState(true)

                    mEditor?.seekTimeLine(startRecordTime) {
                        mEditor.playTimeLine(startRecordTime, timeLine.duration)
                    }

                }
                // Finished: hides the overlay, pauses and unmutes playback, and shows the
                // re-record label in place of the status text.
                2 -> {
                    (mActivity as VideoClipsActivity).showOperateCoverLayout(false)
                    mEditor.pauseTimeLine()
                    mEditor?.setGlobalMuteState(false)
                    ivRecording?.setImageResource(R.drawable.ic_icon_reprecording)
                    tvReRecording?.apply {
                        show(this)
                    }
                    tvRecordStatue?.apply {
                        hide(this)
                    }
                }
            }
        })
        // Whenever playback reports false, the recorder is stopped, which ties the take's length
        // to timeline playback.
        sdkPlayViewModel.playState.observe(this, Observer {
            if (!it) {
                recordViewModel.stopRecord()
            }
        })

    }

    /**
     * Hides the recording overlay and clears the record flag set in initData before the base class
     * handles back.
     */
    override fun onBackPressed() {
        if (recordViewModel.isRecording) {
            mEditor.pauseTimeLine()
        }
        Log.d("lxx", "退出fragment")
        (mActivity as VideoClipsActivity).showOperateCoverLayout(false)
        mEditPreviewViewModel.setRecordStatus(false)
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDynamicViewLayoutChange()
    }


    fun record() {
        if (!recordViewModel.isRecording) {
            // startRecord runs only when the checker returns true for RECORD_AUDIO. On false, this
            // tap has no further effect.
            if (PermissionChecker.checkPermissionAndRequest(
                    activity,Manifest.permission.RECORD_AUDIO, 0)) {
                recordViewModel.startRecord()

            }
        } else {
            recordViewModel.stopRecord()
        }
    }

    fun play() {

        // Preview end is clamped to the timeline. For example, startRecordTime 8000 plus
        // consumeTime 5000 gives 13000; with a duration of 10000 that is at least the duration, so
        // endTime is 10000, while with a duration of 20000 it stays 13000.
        var endTime = if (startRecordTime + consumeTime >=timeLine.duration)timeLine.duration else startRecordTime + consumeTime
        mEditor?.seekTimeLine(startRecordTime) {
            mEditor.playTimeLine(startRecordTime, endTime)

        }
    }


}
