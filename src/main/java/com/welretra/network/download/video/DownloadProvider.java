/*
 * Persists DownloadTask rows in a one-table SQLite database and rebuilds tasks from them.
 * saveDownloadTask writes or replaces a whole row, and the two update methods change columns of an
 * existing row by id. Every read goes through query, which maps each row's columns back onto a new
 * task by position.
 */
package com.welretra.network.download.video;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores download tasks in SQLite.
 */
public class DownloadProvider extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";

    public DownloadProvider(Context context) {
        super(context, "download_task.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // query reads columns by index in this order, so a new column must go at the end or every
        // index there shifts.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, status INTEGER, save_path TEXT,"
                + " total_size INTEGER, finished_size INTEGER, mime_type TEXT, is_retry INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DownloadTask findDownloadTaskById(String id) {
        List<DownloadTask> tasks = query("id=?", id);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public void saveDownloadTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("url", task.getUrl());
        putState(values, task);
        // Replace on conflict: saving a task whose id already exists overwrites that row rather
        // than failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateDownloadTaskStatus(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("status", task.getStatus());
        // Writes only the status column; if no row has this id, nothing is written.
        getWritableDatabase().update(TABLE, values, "id=?", new String[]{task.getId()});
    }

    public void updateDownloadTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        // Writes every state column but never id or url, which stay as first saved.
        putState(values, task);
        getWritableDatabase().update(TABLE, values, "id=?", new String[]{task.getId()});
    }

    public void deleteDownloadTask(DownloadTask task) {
        getWritableDatabase().delete(TABLE, "id=?", new String[]{task.getId()});
    }

    public List<DownloadTask> getAllDownloadTask() {
        // A null selection with no arguments matches every row.
        return query(null);
    }

    public List<DownloadTask> getAllFinishedDownloadTask() {
        // 16 is the value DownloadTask's own comment lists as done; the unfinished query below
        // takes every other status.
        return query("status=?", "16");
    }

    public List<DownloadTask> getAllUnfinishedDownloadTask() {
        return query("status<>?", "16");
    }

    private static void putState(ContentValues values, DownloadTask task) {
        values.put("status", task.getStatus());
        values.put("save_path", task.getDownloadSavePath());
        values.put("total_size", task.getDownloadTotalSize());
        values.put("finished_size", task.getDownloadFinishedSize());
        values.put("mime_type", task.getMimeType());
        values.put("is_retry", task.getIsRetryState());
    }

    private List<DownloadTask> query(String selection, String... args) {
        List<DownloadTask> tasks = new ArrayList<>();
        // A null projection returns all columns in table order. Try-with-resources closes the
        // cursor even if mapping throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadTask task = new DownloadTask(cursor.getString(0), cursor.getString(1));
                task.setStatus(cursor.getInt(2));
                task.setDownloadSavePath(cursor.getString(3));
                task.setDownloadTotalSize(cursor.getLong(4));
                task.setDownloadFinishedSize(cursor.getLong(5));
                task.setMimeType(cursor.getString(6));
                task.setIsRetryState(cursor.getInt(7));
                tasks.add(task);
            }
        }
        return tasks;
    }
}
