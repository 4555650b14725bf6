/*
 * Exercises the editor timeline opened by EditorTestMedia.openEditor: clip order and lengths,
 * scrubbing, zoom, transition marks, selection, mute, trimming by the handles, moving audio in
 * time and between lanes, and undo. Gestures are built from MotionEvents dispatched straight to
 * the scroll panel or to the MaterialLayout, and the main looper is idled after each event.
 * Results are read from both the engine's timeline and the views, with TimeRatioManager converting
 * between milliseconds and scroll distance. Audio tests reach the MaterialLayout inside the
 * panel's vertical scroll view and switch it to the audio mode 102.
 */
package com.callevex.vedioc.vc.ui.mediaeditor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.children
import com.callevex.vedioc.vc.panl.util.MediaCodecUtils
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.VideoTransitionManager
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.vc.panl.view.FrameView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.media.MediaMetadataRetriever
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.panl.MaterialLayout
import com.callevex.vedioc.vc.panl.BaseTrackLayout
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.callevex.vedioc.vc.panl.util.dp
import com.callevex.vedioc.vc.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoClipsActivityTest {

    private fun touch(view: android.view.View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // The down time and event time are the same moment, and the meta state is 0.
        val ev = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(ev)
        ev.recycle()
        // Idled after every event so that posted work from one step has run before the next.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun drag(view: android.view.View, fromX: Float, toX: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y)
        // Ten equal steps; for example, 300 to 100 moves 20 px per step.
        for (i in 1..10) touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y)
        touch(view, MotionEvent.ACTION_UP, toX, y)
    }

    /** Opens the editor, adds a 2 s audio at 1000 ms and shows the audio tracks. */
    private fun addedAudioTrack(): Triple<HVEAsset, MaterialLayout, BaseTrackLayout> {
        val activity = EditorTestMedia.openEditor()
        // An 8-byte file whose 2000 ms length is registered with the media shadow.
        val music = File(activity.cacheDir, "music.aac").apply { writeBytes(ByteArray(8)) }
        ShadowMediaMetadataRetriever.addMetadata(music.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        // addAudio places the audio at 1000 ms. The !! fails the test if the engine refuses it.
        val asset = ViewModelProvider(activity).get(EditPreviewViewModel::class.java).addAudio("music", music.path, 1000, false)!!
        shadowOf(Looper.getMainLooper()).idle()
        val layout = activity.materialScrollView.mVScrollView.getChildAt(0) as MaterialLayout
        layout.changeShowMode(102)
        val track = layout.getCurrentChildMap()[asset.uuid]!!
        return Triple(asset, layout, track)
    }

    /** Long-presses a material and drags it straight up or down into the given row. */
    private fun dragToRow(layout: MaterialLayout, id: String, row: Int) {
        val track = layout.getCurrentChildMap()[id]!!
        val x = track.x + 20
        val y = track.y + track.height / 2
        // Held for a second of looper time so the long press fires before the moves begin.
        touch(layout, MotionEvent.ACTION_DOWN, x, y)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Rows are 40 dp high, so the finger ends at the middle of the target row; row 3, for
        // example, ends at 140 dp.
        for (i in 1..10) touch(layout, MotionEvent.ACTION_MOVE, x, y + ((row + 0.5f) * 40.dp - y) * i / 10)
        touch(layout, MotionEvent.ACTION_UP, x, (row + 0.5f) * 40.dp)
    }

    @Test
    fun opensWithThePickedMediaInOrderOnTheTimeline() {
        val activity = EditorTestMedia.openEditor()
        // The video starts at 0 and lasts 4000 ms. The picture follows at 4000 and lasts 3000 ms.
        val assets = activity.editor.timeLine.allVideoLane[0].assets
        assertEquals(listOf(0L, 4000L), assets.map { it.startTime })
        assertEquals(listOf(4000L, 3000L), assets.map { it.duration })
        assertEquals(7000L, TimeRatioManager.totalPlayTime)
        val views = assets.map { activity.materialScrollView.viewMap[it.uuid]!! }
        // lengths follow the times: 4 s against 3 s
        assertEquals(4f / 3f, (views[0].endScroll - views[0].startScroll) / (views[1].endScroll - views[1].startScroll), 0.02f)
        assertTrue(views[0].x < views[1].x)
        // the video's frames were decoded through the platform's media retriever
        Thread.sleep(300)
        // Frames are decoded off the main thread, so the test waits before it idles and reads the
        // cached bitmaps.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MediaCodecUtils.mediaCodecMap[assets[0].uuid]!!.getBitmap().isNotEmpty())
    }

    @Test
    fun scrubZoomSelectAndMuteReachTheEngine() {
        val activity = EditorTestMedia.openEditor()
        val panel = activity.materialScrollView
        val clip = panel.viewMap[activity.editor.timeLine.allVideoLane[0].assets[0].uuid]!!

        // Dragging left by 200 px scrolls the panel. The editor's current time then equals the
        // time for the panel's scrollX.
        drag(panel, 300f, 100f, 20f)
        val time = activity.editor.timeLine.currentTime
        assertTrue(time > 0)
        assertEquals(TimeRatioManager.getTimeByDistance(panel.scrollX), time)

        val width = clip.width
        // Changes the time scale, and the clip width changes once the layout has run.
        panel.calTimeRatio(200f)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(width, clip.width)

        // a transition between clip 0 and 1 lights clip 0's transition button
        val icon = clip.children.filterIsInstance<android.widget.ImageView>().first()
        assertFalse(icon.isSelected)
        VideoTransitionManager.addTransition(HVEEffect(HVEEffect.HVEEffectType.TRANSITION, HVEEffect.Options("fade"), 3500, 500)
            .apply { setIntVal("from", 0); setIntVal("to", 1) })
        panel.refreshAllView()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(icon.isSelected && icon.visibility == View.VISIBLE)
        VideoTransitionManager.initTransition()

        // click(true) selects the clip view.
        clip.click(true)
        assertTrue(clip.isSelected)

        // The first TextView child of the panel is the mute toggle. Two taps turn the engine's
        // global mute on and then off again.
        val mute = panel.children.filterIsInstance<TextView>().first()
        mute.performClick()
        assertTrue(activity.editor.isGlobalMute)
        mute.performClick()
        assertFalse(activity.editor.isGlobalMute)
    }

    @Test
    fun trimByHandlesStaysWithinTheSource() {
        val activity = EditorTestMedia.openEditor()
        val video = activity.editor.timeLine.allVideoLane[0].assets[0]
        val clip: FrameView = activity.materialScrollView.viewMap[video.uuid]!!
        clip.click(true)
        // right handle pulled far out: the source has no more to give
        val panel = activity.materialScrollView
        val y = clip.y + 10f
        // The right handle is pulled 3000 px outward. The source has only 4000 ms, so the duration
        // stays 4000 and trimOut stays 0.
        drag(panel, clip.x + clip.width - 5f, clip.x + clip.width + 3000f, y)
        assertEquals(4000L, video.duration)
        assertEquals(0L, video.trimOut)
        // left handle moved in: the clip starts later in its source and the next clip follows it
        drag(panel, clip.x + 5f, clip.x + 45f, y)
        assertTrue(video.trimIn > 0)
        assertEquals(4000L - video.trimIn, video.duration)
        // The next clip starts where the trimmed one now ends, so the lane keeps no gap.
        assertEquals(video.endTime, activity.editor.timeLine.allVideoLane[0].assets[1].startTime)
    }

    @Test
    fun afterALeftTrimTheRightHandleStopsAtTheEndOfTheSource() {
        val activity = EditorTestMedia.openEditor()
        val video = activity.editor.timeLine.allVideoLane[0].assets[0]
        val clip: FrameView = activity.materialScrollView.viewMap[video.uuid]!!
        clip.click(true)
        val panel = activity.materialScrollView
        val y = clip.y + 10f
        drag(panel, clip.x + 5f, clip.x + 45f, y)
        assertTrue(video.trimIn > 0)
        // the left trim scrolled the panel: find the right handle on screen, then pull it far out
        val from = clip.x - panel.scrollX + clip.width - 5f
        touch(panel, MotionEvent.ACTION_DOWN, from, y)
        // Ten moves of 300 px each, still held down, carry the handle up to 3000 px outward.
        for (i in 1..10) touch(panel, MotionEvent.ACTION_MOVE, from + 300f * i, y)
        // the clip reaches the end of its source and no further: what is left after the trimmed start
        val rest = TimeRatioManager.getDistanceByTime(video.originLength - video.trimIn).toFloat()
        // While the finger is still down, the clip's length is the distance for originLength minus
        // trimIn, within 1 px.
        assertEquals(rest, clip.endScroll - clip.startScroll, 1f)
        touch(panel, MotionEvent.ACTION_UP, from + 3000f, y)
    }

    @Test
    fun anAddedAudioShowsAsAMaterialThatMovesInTimeAndFollowsTheToolMode() {
        val (asset, layout, track) = addedAudioTrack()
        assertEquals(View.VISIBLE, track.visibility)
        // The track starts at the distance for 1000 ms, within 1 px.
        assertEquals(TimeRatioManager.getDistanceByTime(1000).toFloat(), track.startScroll, 1f)
        // long press and drag it later in time: the engine moves the audio
        val y = track.y + track.height / 2
        touch(layout, MotionEvent.ACTION_DOWN, track.x + 20, y)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Moves up to 30 px to the right. The up event comes back at the down position, yet the
        // audio keeps its later start.
        for (i in 1..10) touch(layout, MotionEvent.ACTION_MOVE, track.x + 20 + i * 3, y)
        touch(layout, MotionEvent.ACTION_UP, track.x + 20, y)
        assertTrue(asset.startTime > 1000)
        // The engine's start time is the time for the track's startScroll.
        assertEquals(TimeRatioManager.getTimeByDistance(track.startScroll.toInt()), asset.startTime)

        track.clickSelected(true)
        assertTrue(track.isSelected)
        // Mode 105 hides the audio track and drops its selection.
        layout.changeShowMode(105)
        assertEquals(View.GONE, track.visibility)
        assertFalse(track.isSelected)
    }

    @Test
    fun aDragBroughtBackFromTheEdgeBeforeTheScrollStepKeepsFollowingTheFinger() {
        val (_, layout, track) = addedAudioTrack()
        val middle = layout.width / 2f
        val y = track.y + track.height / 2
        touch(layout, MotionEvent.ACTION_DOWN, track.x + 20, y)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Passes through the left edge zone at x = 5 and returns to the middle.
        for (x in listOf(middle - 60, middle - 30, 5f, middle)) touch(layout, MotionEvent.ACTION_MOVE, x, y)
        // the finger went into the left edge zone and came back before the 60 ms scroll step ran
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val start = track.startScroll
        touch(layout, MotionEvent.ACTION_MOVE, middle + 30, y)
        // A later move to the right still moves the track with the finger.
        assertTrue(track.startScroll > start)
        touch(layout, MotionEvent.ACTION_UP, middle + 30, y)
    }

    @Test
    fun anAudioDraggedToAnotherRowGoesToThatLaneAndUndoStillRemovesIt() {
        val activity = EditorTestMedia.openEditor()
        val music = File(activity.cacheDir, "music.aac").apply { writeBytes(ByteArray(8)) }
        ShadowMediaMetadataRetriever.addMetadata(music.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val model = ViewModelProvider(activity).get(EditPreviewViewModel::class.java)
        // The first audio starts at 3000 ms and the second at 0.
        val first = model.addAudio("music", music.path, 3000, false)!!
        val second = model.addAudio("music", music.path, 0, false)!!
        shadowOf(Looper.getMainLooper()).idle()
        val layout = activity.materialScrollView.mVScrollView.getChildAt(0) as MaterialLayout
        layout.changeShowMode(102)
        val lanes = activity.editor.timeLine.allAudioLane
        // row 2 (lane 1) to the new row 3: a new lane
        dragToRow(layout, second.uuid, 3)
        // The empty middle lane stays in the list after the move.
        assertEquals(listOf(listOf(first), listOf(), listOf(second)), lanes.map { it.assets })
        // The track view records its row as 3.
        assertEquals(3, layout.getCurrentChildMap()[second.uuid]!!.trackIndexs)
        // then up to row 1, before the first audio: lane 0
        dragToRow(layout, second.uuid, 1)
        // Row 1 is lane 0, and the second audio now shares that lane with the first.
        assertEquals(listOf(listOf(first, second), listOf(), listOf()), lanes.map { it.assets })
        activity.findViewById<View>(R.id.tv_menu_undo).performClick()
        // Undo takes the second audio out of every lane and removes its track view.
        assertEquals(listOf(listOf(first), listOf(), listOf()), lanes.map { it.assets })
        assertEquals(null, layout.getCurrentChildMap()[second.uuid])
    }
}
