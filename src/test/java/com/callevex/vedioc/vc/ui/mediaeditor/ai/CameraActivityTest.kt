/*
 * Starts CameraActivity and checks that it asks the system camera for a video right away. It then
 * returns an OK result carrying a content URI. The activity must pass that URI on to
 * VideoClipsActivity as a one-element list under EXTRA_MEDIA, then finish itself.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.ai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    @Test
    fun capturesThroughTheSystemCameraAndHandsTheCaptureToTheEditor() {
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // setup() takes the activity through create, start and resume, so the capture request must
        // already be pending by then; the shadow hands over that request.
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)

        // The camera is a device: its result is supplied here.
        val video = Uri.parse("content://media/external/video/media/42")
        // The result is delivered against the same intent the activity sent, so the shadow routes
        // it to that pending request.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(video))

        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(VideoClipsActivity::class.java.name, editor.component!!.className)
        assertEquals(arrayListOf(video), editor.getParcelableArrayListExtra<Uri>(VideoClipsActivity.EXTRA_MEDIA))
        assertTrue(activity.isFinishing)
    }
}
