/*
 * Persists task-queue state in the database named by TaskConfig. Each queue, identified by an int
 * named className, gets two tables: one row per queued item, and a dependency table holding ids.
 * Writes create the tables on demand. Reads return null when the database won't open or the table
 * is missing, and they drop a table they find empty. Each method opens and closes its own handle.
 */
package com.welretra.tools.taskqueue.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretra.tools.taskqueue.TaskConfig;
import com.welretra.tools.taskqueue.impl.TaskQueueItemParameter;

import java.util.ArrayList;

public class TaskQueueDbHelper {
    public Context context;
    public static final String TABLE_SHARE_TASK_ = "aplib_taskqueue_";
    public static final String TABLE_DEPEND_ = "aplib_depends_";
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_CLASSNAME = "classname";
    public static final String KEY_DESCRIPTION = "description";

    public TaskQueueDbHelper(Context context) {
        this.context = context;
    }

    /**
     * 将依赖项信息写进数据库
     * 
     * @param className 当前队列对应的className
     * @param id 依赖项Item的id
     * @return 存储是否成功
     * */
    public boolean insertDependItemId(int className, int id) {
        // Ensures the dependency table exists before the lookup below.
        SQLiteDatabase db = openOrCreat_Table_depend(className);
        if (db == null) {
            return false;
        }
        try {
            Cursor query = db.query(TABLE_DEPEND_ + className, new String[] {
                    KEY_ID
            }, KEY_ID + "=?", new String[] {
                String.valueOf(id)
            }, null, null, null);
            // Inserts only when the id is absent, so repeated calls leave one row per id and still
            // return true.
            boolean absent = query.isAfterLast();
            query.close();
            if (absent) {
                db.execSQL("insert into " + TABLE_DEPEND_ + className + "(id) values(" + id + ")");
            }
        } catch (Exception e) {
            db.close();
            return false;
        }
        db.close();
        return true;
    }

    /**
     * 将一组参数存储进TaskQueue数据库中
     * 
     * @param className 当前队列对应的className
     * @param parameter 参数集合
     * @return 存储是否成功
     * */
    public boolean insertTaskParameter(int className, TaskQueueItemParameter parameter) {
        SQLiteDatabase db = openOrCreat_Table_Task(className);
        if (db == null) {
            return false;
        }
        try {
            Cursor query = db.query(TABLE_SHARE_TASK_ + className, new String[] {
                    KEY_ID
            }, KEY_ID + "=?", new String[] {
                String.valueOf(parameter.id)
            }, null, null, null);
            // Description and className are bound as parameters, with null stored as the text
            // "null". The numeric fields are concatenated into the SQL.
            Object[] values = new Object[] {
                    String.valueOf(parameter.description), String.valueOf(parameter.className)
            };
            // No matching row means a new item, so it is inserted; otherwise the existing row is
            // rewritten.
            boolean absent = query.isAfterLast();
            query.close();
            if (absent) {
                db.execSQL("insert into " + TABLE_SHARE_TASK_ + className
                        + "(id, type, status, weight, description, classname) values(" + parameter.id
                        + ", " + parameter.type + ", " + parameter.status + ", " + parameter.weight
                        + ", ?, ?)", values);
            } else {
                // Rewrites every column of the row with parameter.id, including setting id to the
                // same value.
                db.execSQL("update " + TABLE_SHARE_TASK_ + className + " set " + KEY_ID + "="
                        + parameter.id + ", " +
                        KEY_TYPE + "=" + parameter.type + ", " +
                        KEY_STATUS + "=" + parameter.status + ", " +
                        KEY_WEIGHT + "=" + parameter.weight + ", " +
                        KEY_DESCRIPTION + "=?, " +
                        KEY_CLASSNAME + "=?" +
                        " where id=" + parameter.id, values);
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
     * 
     * @param className 当前队列对应的className
     * @param id 指定删除Item的id
     * @return 是否删除成功
     * */
    public boolean deleteTaskParameter(int className, int id) {
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return false;
        }
        try {
            Cursor cursor = db.query(TABLE_SHARE_TASK_ + className, new String[] {
                    KEY_ID
            }, KEY_ID + "=?", new String[] {
                String.valueOf(id)
            }, null, null, null);
            // The delete runs only when a row exists; a missing row still returns true.
            boolean present = !cursor.isAfterLast();
            cursor.close();
            if (present) {
                String build = "delete from " + TABLE_SHARE_TASK_ + className + " where " + KEY_ID
                        + "="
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
     * 删除TaskQueue表。用于当队列运行完成后的净空操作
     * */
    public boolean deleteTaskqueueTable(int className) {
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return false;
        }
        try {
            // DROP TABLE without IF EXISTS throws when the table is gone. That case is still
            // reported as true, so false means only that the database couldn't open.
            db.execSQL("DROP TABLE " + TABLE_SHARE_TASK_ + className);
        } catch (Exception e) {
            db.close();
            return true;
        }
        db.close();
        return true;
    }

    /**
     * 删除DependTable表。用于当队列运行完成后的净空操作
     * */
    public boolean deleteDependTable(int className) {
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return false;
        }
        try {
            // Follows the same outcome rules as deleteTaskqueueTable.
            db.execSQL("DROP TABLE " + TABLE_DEPEND_ + className);
        } catch (Exception e) {
            db.close();
            return true;
        }
        db.close();
        return true;
    }

    /**
     * 读取一组Task的参数集合
     * 
     * @param className 当前队列对应的className
     * @return 存储的内容
     * */
    public ArrayList<TaskQueueItemParameter> getTaskParameter(int className) {
        // Null means the database couldn't open or the table doesn't exist. An empty list means
        // the table existed with no rows.
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The column order here fixes the cursor indexes 0 to 5 read below.
            cursor = db.query(TABLE_SHARE_TASK_ + className, new String[] {
                KEY_ID,
                KEY_TYPE,
                KEY_STATUS,
                KEY_WEIGHT,
                KEY_DESCRIPTION,
                KEY_CLASSNAME
            }, null, null, null, null, null);
        } catch (Exception e) {
            db.close();
            return null;
        }
        ArrayList<TaskQueueItemParameter> list = new ArrayList<TaskQueueItemParameter>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int type = cursor.getInt(1);
            int status = cursor.getInt(2);
            float weight = cursor.getFloat(3);
            String description = cursor.getString(4);
            String classNameStr = cursor.getString(5);
            list.add(new TaskQueueItemParameter(id, type, status, weight, description, classNameStr));
        }
        // Dropping an empty table means the next call fails in the query and returns null instead
        // of another empty list.
        if (list.size() <= 0) {
            try {
                db.execSQL("DROP TABLE " + TABLE_SHARE_TASK_ + className);
            } catch (Exception e) {
            }
        }
        cursor.close();
        db.close();
        return list;
    }
    
    /**
     * 读取所有Task的依赖项
     * 
     * @param className 当前队列对应的className
     * @return 存储的内容
     * */
    public ArrayList<Integer> getDependIds(int className){
        // Follows the same null, empty and drop-when-empty rules as getTaskParameter, but for
        // dependency ids.
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_DEPEND_ + className, new String[] {
                KEY_ID
            }, null, null, null, null, null);
        } catch (Exception e) {
            db.close();
            return null;
        }
        ArrayList<Integer> list = new ArrayList<Integer>();
        while(cursor.moveToNext()){
            int id = cursor.getInt(0);
            list.add(id);
        }
        if (list.size() <= 0) {
            try {
                db.execSQL("DROP TABLE " + TABLE_DEPEND_ + className);
            } catch (Exception e) {
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns an open handle with the dependency table ensured, which the caller must close, or
     * null on failure.
     */
    public final SQLiteDatabase openOrCreat_Table_depend(int className) {
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return null;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEPEND_ + className + " ("
                    + KEY_ID + " INTEGER)");
        } catch (Exception e) {
            db.close();
            return null;
        }
        return db;
    }

    /**
     * Creates the item table with weight as REAL, which getTaskParameter reads back as a float.
     */
    public final SQLiteDatabase openOrCreat_Table_Task(int className) {
        SQLiteDatabase db = openOrCreat();
        if (db == null) {
            return null;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SHARE_TASK_ + className + " ("
                    + KEY_ID + " INTEGER," + KEY_TYPE + " INTEGER," + KEY_STATUS + " INTEGER,"
                    + KEY_WEIGHT + " REAL," + KEY_DESCRIPTION + " VARCHAR," + KEY_CLASSNAME
                    + " VARCHAR)");
        } catch (Exception e) {
            db.close();
            return null;
        }
        return db;
    }

    /**
     * Exceptions are swallowed and produce null, which every caller checks.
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
