/*
 * Launches the system video-capture intent and, on a successful capture, opens the editor with the
 * returned Uri; this screen closes in every case.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.ai

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity

/**
 * Captures a video through the device's camera app (the system capture intent) and hands the
 * capture to the editor.
 */
class CameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the capture is already running, so it is not launched again.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE)
            } catch (e: ActivityNotFoundException) {
                // Without a camera app there is nothing to wait for.
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data?.data != null) {
            VideoClipsActivity.start(this, arrayListOf(data.data!!), arrayListOf(data.type ?: "video/*"))
        }
        finish()
    }

    companion object {
        const val REQUEST_CAPTURE = 1
    }
}
