package com.callevex.vedioc.vc.ui.mediaeditor.audio

import android.Manifest
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.ui.mediaeditor.EditorTestMedia
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity
import com.callevex.vedioc.vc.ui.mediaeditor.audio.fragment.RecordingFragment
import com.callevex.vedioc.vc.ui.mediaeditor.audio.util.RecordManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordingFragmentTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openRecording(): Pair<VideoClipsActivity, RecordingFragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = EditorTestMedia.openEditor()
        activity.findViewById<View>(R.id.tv_menu_record).performClick()
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fl_panel_container) as RecordingFragment
    }

    @Test
    fun recordsConfirmsAndTheVoiceOverCanBeUndoneAndRedone() {
        val (activity, fragment) = openRecording()
        val view = fragment.requireView()
        view.findViewById<View>(R.id.ivRecording).performClick()
        idle()
        assertTrue(fragment.recordViewModel.isRecording)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.v_operate_cover).visibility)
        assertTrue(activity.editor.isGlobalMute && activity.editor.isPlaying)
        val path = fragment.recordViewModel.recordPath!!
        assertTrue(path, path.startsWith(activity.cacheDir.path + "/record/") && path.endsWith(".aac"))

        view.findViewById<View>(R.id.ivRecording).performClick()
        for (i in 0..50) { if (fragment.recordViewModel.recordStatusLiveData.value == 2) break; Thread.sleep(20); idle() }
        assertEquals(2, fragment.recordViewModel.recordStatusLiveData.value)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.v_operate_cover).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvReRecording).visibility)
        view.findViewById<View>(R.id.ivRecording).performClick()
        idle()
        assertTrue(activity.editor.isPlaying)

        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        view.findViewById<View>(R.id.iv_certain).performClick()
        idle()
        val audioLanes = activity.editor.timeLine.allAudioLane
        assertEquals(listOf(path), audioLanes.flatMap { it.assets }.map { it.path })
        assertEquals(null, activity.supportFragmentManager.findFragmentById(R.id.fl_panel_container))

        activity.findViewById<View>(R.id.tv_menu_undo).performClick()
        idle()
        assertTrue(audioLanes.all { it.assets.isEmpty() })
        activity.findViewById<View>(R.id.tv_menu_redo).performClick()
        idle()
        assertEquals(listOf(path), audioLanes.flatMap { it.assets }.map { it.path })
    }

    @Test
    fun aRecorderErrorToastsAndResets() {
        val (activity, fragment) = openRecording()
        fragment.requireView().findViewById<View>(R.id.ivRecording).performClick()
        idle()
        val recorder = (fragment.recordViewModel.recordManager as RecordManager).mMediaRecorder
        shadowOf(recorder).errorListener.onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0)
        idle()
        assertEquals("recording failed", ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(com.callevex.vedioc.common.R.id.tv_message).text.toString())
        assertEquals("", fragment.recordViewModel.recordPath)

        fragment.requireView().findViewById<View>(R.id.iv_certain).performClick()
        idle()
        assertTrue(activity.editor.timeLine.allAudioLane.all { it.assets.isEmpty() })
    }
}
