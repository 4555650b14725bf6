/*
 * Shows the device's media of the requested type in a plain list, newest first, once storage
 * access is granted. loadMedia fills items and the name list in the same order, so a tapped row's
 * index gives its content Uri and MIME type, which go back as the result's data before the screen
 * closes.
 */
package com.callevex.vedioc.vc.ui.mediapick.activity

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Lists the device's media of one type (0 video, 1 image, 2 both), newest first; a tap returns
 * the item to the caller as the result's data (its content Uri and MIME type).
 */
class MediaPickActivity : AppCompatActivity() {

    private val items = mutableListOf<Pair<Uri, String>>()
    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ListView created in code serves as the whole layout.
        listView = ListView(this).apply { id = android.R.id.list }
        setContentView(listView)
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().setDataAndType(items[position].first, items[position].second))
            finish()
        }
        // API 33 and later use the per-type media permissions; older versions use
        // READ_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // Loads at once only if every permission is held; otherwise it asks, with request code 1.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            loadMedia()
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any single grant is enough to run the query; if none is granted the list stays empty.
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            loadMedia()
        }
    }

    private fun loadMedia() {
        // A missing extra means both images and videos.
        val type = intent.getIntExtra(EXTRA_TYPE, 2)
        val uri = when (type) {
            0 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        // The single-type tables need no filter; the Files table is limited to image and video
        // rows.
        val selection = if (type == 0 || type == 1) null else
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?, ?)"
        val args = if (selection == null) null else arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )
        val names = mutableListOf<String>()
        // Cleared so a second load, e.g. after a permission result, does not duplicate rows.
        items.clear()
        contentResolver.query(
            uri,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE),
            selection, args, "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use {
            while (it.moveToNext()) {
                // Columns follow the projection: 0 is the id, 1 the name, 2 the MIME type. The id
                // is appended to the table Uri, e.g. id 42 gives ".../42", and a missing MIME type
                // becomes "".
                items.add(ContentUris.withAppendedId(uri, it.getLong(0)) to (it.getString(2) ?: ""))
                names.add(it.getString(1) ?: "")
            }
        }
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }

    companion object {
        const val EXTRA_TYPE = "media_type"

        @JvmStatic
        fun startActivityForResult(activity: Activity?, type: Int, requestCode: Int) {
            // A null activity starts nothing; otherwise the pick arrives in the caller's
            // onActivityResult under requestCode.
            activity ?: return
            activity.startActivityForResult(
                Intent(activity, MediaPickActivity::class.java).putExtra(EXTRA_TYPE, type),
                requestCode
            )
        }
    }
}
