/*
 * Writes a 16-byte file as the video and a 40×40 PNG as the picture in the cache directory, then
 * tells ShadowMediaMetadataRetriever the video lasts 4000 ms and gives it frames. Both files are
 * opened in the editor through the start helper of VideoClipsActivity, using the intent that
 * helper fires.
 */
package com.callevex.vedioc.vc.ui.mediaeditor

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity.Companion.start
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** A 4 s video (known to the host's media shadow) and a picture, opened in the editor as the picker hands them on. */
object EditorTestMedia {
    fun openEditor(): VideoClipsActivity {
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        val picture = File(app.cacheDir, "pic.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The video's length is registered against its path, because the bytes in the file are not
        // a real video.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        val frame = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        // One frame every 10 ms from 0 to 4000 ms, 401 frames in all, with times given in
        // microseconds.
        for (ms in 0..4000 step 10) ShadowMediaMetadataRetriever.addFrame(video.path, ms * 1000L, frame)
        start(app, arrayListOf(Uri.fromFile(video), Uri.fromFile(picture)), arrayListOf("video/mp4", "image/png"))
        val intent = shadowOf(app).nextStartedActivity
        // Made visible so the timeline views are laid out before the tests measure them.
        val activity = Robolectric.buildActivity(VideoClipsActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}
