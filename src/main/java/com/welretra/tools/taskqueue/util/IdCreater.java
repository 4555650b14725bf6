/*
 * Hands out task ids from a counter kept in shared preferences, so the sequence continues across
 * process restarts.
 */
package com.welretra.tools.taskqueue.util;

import android.content.Context;

import com.welretra.tools.helper.SharedPreferencesHelper;

/**
 * 用来创建 ITask 的 Id。
 * 
 * 注意：每个ITask 在运行期必须保证对应的Id唯一且始终不变。
 * 
 * */
public class IdCreater {
    public static final String PREFERENCES_FILE_NAME = "aplib_idcreater";
    public static final String PREFERENCES_KEY_ID = "current_id";

    /**
     * 生成一个Task的ID，达到 Integer.MAX_VALUE 时从1000重新开始
     * */
    public static synchronized int creat(Context context) {
        // The first call reads the default 1000 and returns 1001. Synchronization keeps concurrent
        // callers in one process from getting the same value.
        int id = SharedPreferencesHelper.getInt(context, PREFERENCES_FILE_NAME,
                PREFERENCES_KEY_ID, 1000) + 1;
        // Incrementing MAX_VALUE-1 yields MAX_VALUE, which is replaced by 1000, so MAX_VALUE is
        // never returned.
        if (id == Integer.MAX_VALUE)
            id = 1000;
        SharedPreferencesHelper.saveInt(context, PREFERENCES_FILE_NAME, PREFERENCES_KEY_ID, id);
        return id;
    }

}
