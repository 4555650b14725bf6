/*
 * Holds process-wide static settings for the task library: the database name and an optional
 * ITaskConfig.
 */
package com.welretra.tools.taskqueue;

import com.welretra.tools.taskqueue.interf.ITaskConfig;

public class TaskConfig {
    public static String sTaskDatabaseName = "aplib_task";
    /**
     * TaskQueue reads this when each queue is constructed, so set it before creating queues.
     */
    public static ITaskConfig sTaskConfig;

    public static String getTaskDatabaseName() {
        return sTaskDatabaseName;
    }

    public static void setTaskDatabaseName(String taskDatabaseName) {
        sTaskDatabaseName = taskDatabaseName;
    }

    public static ITaskConfig getTaskConfig() {
        return sTaskConfig;
    }

    public static void setTaskConfig(ITaskConfig taskConfig) {
        sTaskConfig = taskConfig;
    }
}
