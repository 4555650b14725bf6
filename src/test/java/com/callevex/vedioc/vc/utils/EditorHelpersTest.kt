/*
 * Unit-tests four editor helpers under Robolectric. listIn puts a RecyclerView with the given
 * adapter into an activity and forces a 480x800 measure and layout, so view holders exist for
 * direct lookup. The tests drag a picture-in-picture asset with SortItemTouchHelper and pick a
 * graffiti colour through GraffitiColorAdapter. They also extract audio from a video with
 * AudioExtractUtil, fed by ShadowMediaExtractor tracks, and check VipMaterialUseManager's tip
 * flag.
 */
package com.callevex.vedioc.vc.utils

import android.graphics.Color
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.ui.common.adapter.VideoPipSortAdapter
import com.callevex.vedioc.vc.ui.common.bean.CloudMaterialBean
import com.callevex.vedioc.vc.ui.mediaeditor.audio.util.AudioExtractUtil
import com.callevex.vedioc.vc.ui.mediaeditor.graffiti.GraffitiColorAdapter
import com.callevex.vedioc.vc.ui.mediaeditor.trackview.viewmodel.EditPreviewViewModel
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset
import com.welretra.tools.helper.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorHelpersTest {

    private fun listIn(activity: FragmentActivity, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // The idle lets the activity process its new content view before the list is measured by
        // hand.
        shadowOf(Looper.getMainLooper()).idle()
        // Without an explicit measure and layout the RecyclerView has no children, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list
    }

    @Test
    fun sortHelperMovesTheDraggedPipAndReportsFirstAndLastPlace() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Four image assets, /p0.png to /p3.png, each with 3000; original keeps the order from
        // before the drag for comparison.
        val assets: MutableList<HVEAsset> = (0..3).map { HVEImageAsset("/p$it.png", 3000) }.toMutableList()
        val original = assets.toList()
        val list = listIn(activity, VideoPipSortAdapter(activity, assets, android.R.layout.simple_list_item_1))
        // With simple_list_item_1 each row is a TextView, and the adapter must show the file name
        // without the leading slash.
        assertEquals("p0.png", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)
        val helper = SortItemTouchHelper(activity, assets, list.adapter as VideoPipSortAdapter)
        var moved: Pair<Int, Int>? = null
        helper.setFinishListener { first, last -> moved = first to last }
        // Moving holder 1 onto holder 3 takes asset 1 out and reinserts it at index 3, so
        // [0,1,2,3] becomes [0,2,3,1].
        helper.onMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(3)!!)
        // The finish listener is checked only after clearView, which ends the drag; it must report
        // start position 1 and end position 3.
        helper.clearView(list, list.findViewHolderForAdapterPosition(1)!!)
        assertEquals(listOf(original[0], original[2], original[3], original[1]), assets)
        assertEquals(1 to 3, moved)
    }

    @Test
    fun graffitiColourPickedIsKeptAndHighlighted() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity).get(EditPreviewViewModel::class.java)
        val list = listIn(activity, GraffitiColorAdapter(activity, listOf(Color.RED, Color.GREEN, Color.BLUE), R.layout.item_graffiti_color, viewModel))
        // Row 2 holds Color.BLUE.
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent, with no UP, so the adapter must react to the touch itself
        // rather than to a click.
        row.findViewById<View>(R.id.color_view_item_color).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The picked index is saved in shared preferences under COLOR_SELECT_INDEX; the default of
        // -1 makes a missing key fail the assert.
        assertEquals(2, SharedPreferencesHelper.getInt(activity, "COLOR_SELECT_INDEX", -1))
        // Setting headClick and idling must make the adapter rebind, so the holders are looked up
        // again afterwards.
        viewModel.headClick.value = false
        shadowOf(Looper.getMainLooper()).idle()
        val bound = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.VISIBLE, bound.findViewById<View>(R.id.bg_view_item_color).visibility)
        // Only the chosen row shows its highlight background; row 0 keeps it hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bg_view_item_color).visibility)
    }

    @Test
    fun audioIsExtractedFromAVideoAndAVideoWithoutSoundGivesNothing() {
        val dir = Robolectric.buildActivity(FragmentActivity::class.java).get().cacheDir
        // Eight dummy bytes put a real file at the path; the shadow extractor supplies the actual
        // tracks, keyed by that path.
        val withSound = File(dir, "talk.mp4").apply { writeBytes(ByteArray(8)) }
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        // A single mono AAC track at 44.1 kHz whose 4096 sample bytes count 0 to 255 over and
        // over.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(withSound.path), format, ByteArray(4096) { it.toByte() })
        val out = AudioExtractUtil.generateMediaRadio(withSound.path)!!
        // The output must go to an extract folder under the cache dir and must exist on disk; the
        // path is the failure message.
        assertTrue(out, out.startsWith("$dir/extract/") && File(out).exists())

        val silent = File(dir, "silent.mp4").apply { writeBytes(ByteArray(8)) }
        // This file gets one 16x16 AVC video track and no audio track, so extraction must return
        // null.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(silent.path), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16), ByteArray(64))
        assertNull(AudioExtractUtil.generateMediaRadio(silent.path))
    }

    @Test
    fun vipMaterialIsFlaggedForANonVipUser() {
        // initManager receives 103 on the shared instance and returns the manager used below.
        val manager = VipMaterialUseManager.instance.initManager(103)
        manager.addVipMaterial(CloudMaterialBean(id = "s1", isVip = true))
        // One VIP material added for a user who is not VIP turns the tip on.
        assertTrue(manager.usedVipMaterialTip())
        manager.addVipMaterial(CloudMaterialBean(id = "s2", isVip = false))
        // After a non-VIP material is added the tip must be off, even though s1 was VIP.
        assertEquals(false, manager.usedVipMaterialTip())
    }
}
