/*
 * Stores each task's string parameters in SQLite, one table per class name, holding an integer id
 * column plus one VARCHAR column per parameter key. Every public method opens the database through
 * openOrCreat, does its work and closes the handle before returning. Failures come back as false
 * or an empty map, not as exceptions. Tables are created on insert from the keys being saved;
 * because creation uses IF NOT EXISTS, an existing table keeps its first set of columns.
 */
package com.welretra.tools.taskqueue.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretra.tools.taskqueue.TaskConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 为每个Task在Sqlite数据库中建立一张数据表，统一进行参数的存取。
 * */
public class TaskDbHelper {
    public Context context;
    public static final String TABLE_TASK_ = "aplib_task_";
    public static final String KEY_ID = "id";
    
    public TaskDbHelper(Context context) {
        this.context = context;
    }

    /**
     * 将一组参数存储进一个Task对应的数据表中。
     * 
     * @param id Task的ID
     * @param parameter 参数集合
     * */
    public boolean insertTaskParameter(String className, long id,Map<String, String> parameter) {
        // A null or empty map counts as success and creates no table.
        if (parameter == null || parameter.size() <= 0){
            return true;
        }
        Set<String> keySet = parameter.keySet();
        SQLiteDatabase db = openOrCreat_TableCare(className, keySet);
        if (db == null) {
            return false;
        }
        // Fixes one key order for the column list and the bound values, so placeholder i always
        // pairs with keys[i].
        String[] keys = keySet.toArray(new String[keySet.size()]);
        try {
            Cursor query = db.query(TABLE_TASK_ + className, new String[] {
                    KEY_ID
            }, KEY_ID + "=?", new String[] {
                    String.valueOf(id)
            }, null, null, null);
            Object[] values = new Object[keys.length];
            // A fresh cursor is after-last only when no row matched, which selects insert over
            // update.
            boolean noRow = query.isAfterLast();
            query.close();
            if (noRow) {
                String build = "insert into " + TABLE_TASK_ + className + "(id, ";
                for (int i = 0; i < keys.length; i++) {
                    build += keys[i] + ", ";
                }
                // Drops the trailing ", ". With keys {a, b} and id 7 this builds "insert into
                // aplib_task_X(id, a, b) values(7, ?, ?)".
                String cutStr = build.substring(0, build.length() - 2) + ") values(" + id + ", ";
                for (int i = 0; i < keys.length; i++) {
                    cutStr += "?, ";
                    // String.valueOf turns a null map value into the text "null".
                    values[i] = String.valueOf(parameter.get(keys[i]));
                }
                cutStr = cutStr.substring(0, cutStr.length() - 2) + ")";
                db.execSQL(cutStr, values);
            } else {
                String build = "update " + TABLE_TASK_ + className + " set ";

                for (int i = 0; i < keys.length; i++) {
                    build += keys[i] + "=?, ";
                    values[i] = String.valueOf(parameter.get(keys[i]));
                }
                // With keys {a, b} and id 7 this gives "update aplib_task_X set a=?, b=? where
                // id=7".
                build = build.substring(0, build.length() - 2) + " where " + KEY_ID + "=" + id;
                db.execSQL(build, values);
            }
        } catch (Exception e) {
            db.close();
            return false;
        }
        db.close();
        return true;
    }

    /**
     * 删除一组Task参数集合
     * */
    public boolean deleteTaskParameter(String className, long id) {
        SQLiteDatabase db = openOrCreat();
        if (db == null){
            return false;
        }
        try {
            Cursor cursor = db.query(TABLE_TASK_ + className, new String[] {
                    KEY_ID
            }, KEY_ID + "=?", new String[] {
                    String.valueOf(id)
            }, null, null, null);
            boolean hasRow = !cursor.isAfterLast();
            cursor.close();
            if (hasRow) {
                String build = "delete from " + TABLE_TASK_ + className + " where " + KEY_ID + "="
                        + id;
                db.execSQL(build);
            }
        } catch (Exception e) {
            db.close();
            return false;
        }
        db.close();
        return true;
    }
    
    /**
     * 读取一组Task的参数集合
     * */
    public Map<String, String> getTaskParameter(String className, long id) {
        // An empty map results when the database won't open, when the table is missing (the query
        // throws), or when there is no row for id.
        Map<String,String> map = new HashMap<String,String>();
        SQLiteDatabase db = openOrCreat(); 
        if (db == null){
            return map;
        }
        Cursor cursor;
        try {
            cursor = db.query(TABLE_TASK_ + className, null, KEY_ID + "=?",
                    new String[] {
                        String.valueOf(id)
                    }, null, null, null);
        } catch (Exception e) {
            db.close();
            return map;
        }
        // Reads only the first matching row and skips the id column, so the map keys match those
        // given to insertTaskParameter.
        if(cursor.moveToNext()){
            int columnCount = cursor.getColumnCount();
            for(int i=0; i<columnCount; i++){
                String columnName = cursor.getColumnName(i);
                if (!KEY_ID.equals(columnName)) {
                    map.put(columnName, cursor.getString(i));
                }
            }
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Returns an open handle the caller must close, or null after closing it when keySet is empty
     * or the CREATE fails.
     */
    public final SQLiteDatabase openOrCreat_TableCare(String className, Set<String> keySet) {
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return null;
        }
        if (keySet.size() <= 0) {
            db.close();
            return null;
        }
        String build = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK_ + className + " (" + KEY_ID
                + " INTEGER,";
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            build += iterator.next() + " VARCHAR,";
        }
        // Replaces the final comma. Keys {a} give "CREATE TABLE IF NOT EXISTS aplib_task_X (id
        // INTEGER,a VARCHAR)".
        build = build.substring(0, build.length() - 1) + ")";

        try {
            db.execSQL(build);
        } catch (Exception e) {
            db.close();
            return null;
        }
        return db;
    }

    /**
     * Any exception is swallowed and yields null, which every caller checks before use.
     */
    public final SQLiteDatabase openOrCreat() {
        SQLiteDatabase db = null;
        try {
            db = context.openOrCreateDatabase(TaskConfig.getTaskDatabaseName(), Context.MODE_PRIVATE, null);
        } catch (Exception e) {
        }
        return db;
    }
}
