/*
 * Tests MediaPickActivity against a fake media store. Media is installed as the provider for
 * MediaStore.AUTHORITY and answers queries on the external image and video tables with one row
 * each. With EXTRA_TYPE 0 the activity lists only the video. Clicking that video sets RESULT_OK
 * with the video's content URI and MIME type, then finishes.
 */
package com.callevex.vedioc.vc.ui.mediapick

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.ListView
import com.callevex.vedioc.vc.ui.mediapick.activity.MediaPickActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaPickActivityTest {

    /** The device's media store: one image, one video. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Projection, selection and sort order are ignored. Only the two external content URIs get
         * a row; any other URI gets an empty cursor with the same three columns.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val cursor = MatrixCursor(arrayOf("_id", "_display_name", "mime_type"))
            if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) cursor.addRow(arrayOf(7L, "cat.jpg", "image/jpeg"))
            if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) cursor.addRow(arrayOf(9L, "run.mp4", "video/mp4"))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun offersTheMediaOfTheTypeAndReturnsTheChosenOne() {
        // The provider is registered before the activity is built, so the activity's first query
        // already reaches it.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaPickActivity::class.java)
            .putExtra(MediaPickActivity.EXTRA_TYPE, 0)
        val activity = Robolectric.buildActivity(MediaPickActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        // Type 0 selects videos here: only run.mp4 is listed and the cat.jpg image row is left
        // out.
        assertEquals(1, list.adapter.count)
        assertEquals("run.mp4", list.adapter.getItem(0))

        list.performItemClick(null, 0, 0)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned URI is the video table's external URI with row id 9 appended.
        assertEquals(Uri.parse("content://media/external/video/media/9"), shadowOf(activity).resultIntent.data)
        assertEquals("video/mp4", shadowOf(activity).resultIntent.type)
        assert(activity.isFinishing)
    }
}
