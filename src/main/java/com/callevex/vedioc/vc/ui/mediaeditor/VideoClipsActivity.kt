/*
 * The editor screen creates the engine and publishes it through EditorManager, then loadMedia
 * appends the picked media to video lane 0 and mirrors each clip on the MaterialScrollView.
 * Playback progress drives the panel's scroll and the shared seek time. The panel's drags come
 * back through materialListener, which trims or moves assets on the lane found by laneOf and then
 * resets the total time. Undo and redo go through StorageStepManager, which reports back to
 * stepRemove and stepAdd, and each of these records the inverse step. Side panels open in one
 * container, and back presses reach them first.
 */
package com.callevex.vedioc.vc.ui.mediaeditor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.MaterialScrollView
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.memorandum.StepCache
import com.callevex.vedioc.vc.panl.memorandum.StepType
import com.callevex.vedioc.vc.panl.memorandum.StorageStepManager
import com.callevex.vedioc.vc.ui.common.BaseFragment
import com.callevex.vedioc.vc.ui.common.EditorManager
import com.callevex.vedioc.vc.ui.common.listener.VipDialogListener
import com.callevex.vedioc.vc.ui.mediaeditor.audio.fragment.RecordingFragment
import com.callevex.vedioc.vc.ui.mediaeditor.fragment.WaterMarkFragment
import com.callevex.vedioc.vc.ui.mediaeditor.menu.VideoClipsPlayViewModel
import com.callevex.vedioc.vc.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel
import com.callevex.vedioc.vc.ui.mediaexport.fragment.ExportSuccessFragment
import com.callevex.videoc.router.service.IUserSettingService
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.lane.HVELane
import com.midezo.lieyou.component.dialog.export.ConfirmFragmentDialogBuilder
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager
import com.midezo.lieyou.lego.common.activity.BaseActivity
import com.midezo.lieyou.lego.router.LieyouRouter
import java.io.File

/**
 * The editor: loads the picked media into the engine's main lane, shows them on the timeline
 * panel and hands the panel's edits (trim, move, select, mute, scrub) to the engine. It hosts the
 * voice-over, watermark and export-success panels.
 */
class VideoClipsActivity : BaseActivity(), StorageStepManager.StepOperateListener {

    lateinit var editor: HuaweiVideoEditor
    lateinit var materialScrollView: MaterialScrollView
    private lateinit var operateCover: View
    private lateinit var tvWaterMark: TextView
    /**
     * Both view models are scoped to this activity, so fragments that use the activity's
     * ViewModelProvider share these instances.
     */
    private val playViewModel by lazy { ViewModelProvider(this).get(VideoClipsPlayViewModel::class.java) }
    private val previewViewModel by lazy { ViewModelProvider(this).get(EditPreviewViewModel::class.java) }

    override fun isShowActionBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editor = HuaweiVideoEditor.create(this)
        // Registered before any panel runs, so EditorManager.getTimeLine, used for example by
        // EditPreviewViewModel.addAudio, returns this editor's timeline.
        EditorManager.getInstance().setEditor(editor)
        setContentView(R.layout.activity_video_clips)
        materialScrollView = findViewById(R.id.material_scroll_view)
        operateCover = findViewById(R.id.v_operate_cover)
        tvWaterMark = findViewById(R.id.tv_water_mark_preview)
        materialScrollView.setMaterialChangeListener(materialListener)
        // This activity receives undo and redo as stepRemove and stepAdd below.
        StorageStepManager.addStepListener(this)
        editor.setPlayCallback(object : HuaweiVideoEditor.PlayCallback {
            override fun onPlayProgress(timeMs: Long) {
                // Writes only on a change, because setValue notifies observers even when the value
                // is the same and this runs on every progress tick.
                if (playViewModel.playState.value != true) playViewModel.playState.value = true
                // Keeps the shared position in step with playback and scrolls the panel to match.
                previewViewModel.seekTime = timeMs
                materialScrollView.smoothSeek(timeMs)
            }

            override fun onPlayStopped() {
                playViewModel.playState.value = false
            }
        })
        findViewById<View>(R.id.tv_menu_record).setOnClickListener { showPanel(RecordingFragment.newInstance()) }
        findViewById<View>(R.id.tv_menu_water_mark).setOnClickListener { showPanel(WaterMarkFragment()) }
        // Undo; the step manager hands the step back to this activity's step listener methods.
        findViewById<View>(R.id.tv_menu_undo).setOnClickListener { StorageStepManager.backStep() }
        findViewById<View>(R.id.tv_menu_redo).setOnClickListener { StorageStepManager.advanceStep() }
        // the engine stand-in renders no file: export goes straight to the success screen
        findViewById<View>(R.id.tv_menu_export).setOnClickListener { showPanel(ExportSuccessFragment()) }
        // Level 0 hides the watermark preview; any other level shows it.
        playViewModel.sizeChangeLv.observe(this) { tvWaterMark.visibility = if (it == 0) View.GONE else View.VISIBLE }
        // Assets added through EditPreviewViewModel, such as voice-overs, are placed on the panel
        // here.
        previewViewModel.addedAsset.observe(this) { addMaterial(it) }
        loadMedia()
    }

    /** Appends each picked item (a content: item is first copied into the cache) to the main lane and shows it. */
    private fun loadMedia() {
        // Missing extras give empty lists, so nothing is loaded; the MIME list may be shorter than
        // the Uri list.
        val uris = intent.getParcelableArrayListExtra<Uri>(EXTRA_MEDIA) ?: arrayListOf()
        val types = intent.getStringArrayListExtra(EXTRA_MIME_TYPES) ?: arrayListOf()
        // The first video lane is the main track; this indexing needs the timeline to have at
        // least one video lane.
        val lane = editor.timeLine.allVideoLane[0]
        uris.forEachIndexed { i, uri ->
            val path = importMedia(uri)
            // The MIME type comes from the extra, then from the resolver, then "", and "" counts
            // as video below.
            val type = types.getOrNull(i) ?: contentResolver.getType(uri) ?: ""
            // Only "image/..." types become image assets; any other type, including an unknown
            // one, is appended as video. A null path skips the append.
            val asset = path?.let { if (type.startsWith("image/")) lane.appendImageAsset(it) else lane.appendVideoAsset(it) }
            // Each failure only shows a toast; the remaining items still load.
            if (asset == null) {
                ToastUtil.getInstance().toast(getString(R.string.editor_media_unreadable))
            } else {
                materialScrollView.addClip(asset)
            }
        }
        // after layout: the scroll range adds the panel's width
        materialScrollView.post { materialScrollView.setPlayTotalTime(editor.timeLine.duration) }
    }

    private fun importMedia(uri: Uri): String? {
        // A plain path has no scheme, e.g. "/sdcard/a.mp4", and is used as is, like a file: Uri's
        // path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            val file = File(cacheDir, "import/" + (uri.lastPathSegment ?: "media").substringAfterLast('/'))
            file.parentFile?.mkdirs()
            // A null stream returns null from importMedia itself, not just from this expression.
            contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            file.path
        } catch (e: Exception) {
            // Any failure while copying gives null, which loadMedia reports with a toast.
            null
        }
    }

    private fun showPanel(fragment: Fragment) {
        // Playback is paused first. The back stack entry lets a back press pop the panel.
        editor.pauseTimeLine()
        supportFragmentManager.beginTransaction().replace(R.id.fl_panel_container, fragment).addToBackStack(null).commit()
    }

    override fun onBackPressed() {
        val panel = supportFragmentManager.findFragmentById(R.id.fl_panel_container)
        // A BaseFragment panel handles back itself. Other panels, such as ExportSuccessFragment,
        // fall through to the default, which pops the back stack entry added by showPanel.
        if (panel is BaseFragment) panel.onBackPressed() else super.onBackPressed()
    }

    fun showOperateCoverLayout(show: Boolean) {
        operateCover.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The VIP prompt: confirm opens the purchase screen. */
    fun showDefaultVipUsed(listener: VipDialogListener, @StringRes tip: Int) {
        LieyouRouter.getService(ICommonDialogManager::class.java).showConfirmFragmentDialog(
            supportFragmentManager, ConfirmFragmentDialogBuilder()
                .setTitle(getString(tip))
                .setLeftText(getString(R.string.editor_vip_cancel))
                .setRightText(getString(R.string.editor_vip_confirm))
                .setLeftClickListener { listener.onVipDialogCancel() }
                .setRightClickListener {
                    // The purchase screen is started before the listener hears of the confirm.
                    LieyouRouter.getService(IUserSettingService::class.java).startPurchase(this)
                    listener.onVipDialogConfirm()
                })
    }

    private fun addMaterial(asset: HVEAsset) {
        materialScrollView.mVScrollView.addPip(asset)
        // The new asset may end past the current end, so the total time is read again.
        materialScrollView.setPlayTotalTime(editor.timeLine.duration)
    }

    private fun laneOf(asset: HVEAsset): HVELane {
        val timeLine = editor.timeLine
        // Audio assets are looked up among the audio lanes and all other types among the video
        // lanes, by the asset's laneIndex.
        return if (asset.type == HVEAsset.HVEAssetType.AUDIO) timeLine.allAudioLane[asset.laneIndex] else timeLine.allVideoLane[asset.laneIndex]
    }

    /**
     * The timeline panel's events, handed to the engine. (An object of its own: the panel's
     * onTouchEvent(MotionEvent?) can't share a class with Activity.onTouchEvent.)
     */
    val materialListener = object : MaterialScrollView.OnMaterialChangeListener {
        override fun onSelectTransition(id: String, index: Int) {
            // Selecting a transition, clip or material pauses playback so the preview holds still.
            editor.pauseTimeLine()
        }

        override fun onClipSelect(id: String, isSelected: Boolean, isVideo: Boolean, scrollToStart: Boolean) {
            editor.pauseTimeLine()
        }

        override fun onFrameChanged(frame: Int, time: Long) {
            previewViewModel.seekTime = time
            // A scrub on the panel records the position and seeks the engine there, with no
            // callback.
            editor.seekTimeLine(time, null)
        }

        // Touch and long-press events are received but not used.
        override fun onTouchEvent(ev: MotionEvent?) {}

        override fun onInterceptTouchEvent(ev: MotionEvent?) {}

        override fun onLongPress(ev: MotionEvent?, id: String) {}

        override fun pausePlayer() {
            editor.pauseTimeLine()
        }

        override fun muteClips(isMute: Boolean) {
            // Mutes or unmutes the whole timeline, not one clip.
            editor.setGlobalMuteState(isMute)
        }

        /** A handle of a main-track clip was released: startTime is cut at the left, endTime added at the right (ms). */
        override fun onClipTimeChange(asset: HVEAsset, startTime: Long, endTime: Long, isLeft: Boolean) {
            val lane = laneOf(asset)
            // Both amounts are scaled by the clip's speed, and endTime is negated for TRIM_OUT,
            // e.g. endTime 500 at speed 2 passes -1000.
            if (isLeft) lane.cutAsset(asset.index, (startTime * asset.speed).toLong(), HVELane.HVETrimType.TRIM_IN)
            else lane.cutAsset(asset.index, (-endTime * asset.speed).toLong(), HVELane.HVETrimType.TRIM_OUT)
            // The trim changes the timeline's length, so the total is reset and every track is
            // redrawn.
            materialScrollView.setPlayTotalTime(editor.timeLine.duration)
            materialScrollView.refreshAllView()
        }

        /** A handle of a material was released at a new start (left) or end (right) time (ms). */
        override fun onPipTimeChanged(clipId: String, asset: CustomSubHVEAsset, startTime: Long, endTime: Long, trackIndex: Int, isLeft: Boolean, type: Int) {
            // A material with no visible asset is ignored.
            val visible = asset.visibleAsset ?: return
            val lane = laneOf(visible)
            if (isLeft) {
                // The cut is the distance between the new and old start, e.g. a start moved from
                // 1000 to 1500 cuts 500. The asset is moved to the new start only if the cut
                // succeeded.
                if (lane.cutAsset(visible.index, startTime - visible.startTime, HVELane.HVETrimType.TRIM_IN)) lane.moveAsset(visible.index, startTime)
            } else {
                // The cut is the old end minus the new end, e.g. an end moved from 5000 to 4200
                // cuts 800.
                lane.cutAsset(visible.index, visible.endTime - endTime, HVELane.HVETrimType.TRIM_OUT)
            }
            materialScrollView.mVScrollView.updateAsset(visible)
            materialScrollView.setPlayTotalTime(editor.timeLine.duration)
        }

        /** A material was dragged to a new time, maybe to another row: audio row n is audio lane n - 1, a row past the lanes a new lane. */
        override fun onPipPointChanged(clipId: String, asset: CustomSubHVEAsset, newStartTime: Long, newEndTime: Long, trackIndex: Int, oldTrackIndex: Int, type: Int) {
            val visible = asset.visibleAsset ?: return
            // The move is made in the asset's current lane before any change of lane.
            laneOf(visible).moveAsset(visible.index, newStartTime)
            // The asset is restored elsewhere only if the removal succeeded. Row 3 with two audio
            // lanes finds no lane at index 2 and appends one; row 0 looks up index -1 and also
            // gets a new lane.
            if (trackIndex != oldTrackIndex && laneOf(visible).removeAsset(visible.index)) {
                (editor.timeLine.allAudioLane.getOrNull(trackIndex - 1) ?: editor.timeLine.appendAudioLane()).restoreAsset(visible)
            }
            materialScrollView.mVScrollView.updateAsset(visible)
            materialScrollView.setPlayTotalTime(editor.timeLine.duration)
        }

        override fun onMaterialSelect(trackIndex: Int, id: String, isSelected: Boolean, type: Int) {
            editor.pauseTimeLine()
        }

        override fun clipDifferSlide(differSlide: Int) {}
    }

    /** Undo of an add: the asset leaves its lane and the panel; redo puts it back. */
    override fun stepRemove(step: StepCache) {
        // A step with no asset is ignored.
        val asset = step.asset ?: return
        laneOf(asset).removeAsset(asset.index)
        materialScrollView.mVScrollView.removePip(asset)
        materialScrollView.setPlayTotalTime(editor.timeLine.duration)
        // Records the removal as a redo step, so redo can put the asset back through stepAdd.
        StorageStepManager.addAdvanceStep(StepCache(StepType.REMOVE, asset))
    }

    /** Undo of a removal (or redo of an add). */
    override fun stepAdd(step: StepCache) {
        val asset = step.asset ?: return
        laneOf(asset).restoreAsset(asset)
        addMaterial(asset)
        // Records the add again as an undo step, so undo can remove it once more.
        StorageStepManager.addBackStep(StepType.ADD, asset)
    }

    /**
     * Step changes are not applied.
     */
    override fun stepChange(oldStep: StepCache, newStep: StepCache) {}

    override fun onDestroy() {
        editor.pauseTimeLine()
        // The shared reference is cleared only if it still holds this editor, so an editor screen
        // opened later keeps its own registration.
        if (EditorManager.getInstance().editor === editor) EditorManager.getInstance().setEditor(null)
        super.onDestroy()
    }

    companion object {
        /** ArrayList<Uri> of the picked media (content:, file: or plain paths). */
        const val EXTRA_MEDIA = "editor_media"

        /** ArrayList<String> of their MIME types ("video/..." or "image/..."), in the same order. */
        const val EXTRA_MIME_TYPES = "editor_mime_types"

        /** Opens the editor with the picked media, e.g. start(ctx, arrayListOf(data.data), arrayListOf(data.type)). */
        @JvmStatic
        fun start(context: Context, media: ArrayList<Uri>, mimeTypes: ArrayList<String>) {
            val intent = Intent(context, VideoClipsActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_MEDIA, media)
                .putStringArrayListExtra(EXTRA_MIME_TYPES, mimeTypes)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start one.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
