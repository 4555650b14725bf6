package com.callevex.vedioc.vc.ui.mediaeditor.ai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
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
    fun capturesThroughTheSystemCameraAndHandsTheCaptureOn() {
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)

        // The camera is a device: its result is supplied here.
        val video = Uri.parse("content://media/external/video/media/42")
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(video))

        assertEquals(video, shadowOf(activity).resultIntent.data)
        assertTrue(activity.isFinishing)
    }
}
