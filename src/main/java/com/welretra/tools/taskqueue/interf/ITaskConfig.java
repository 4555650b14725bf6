package com.welretra.tools.taskqueue.interf;

/**
 * Maps task classes to the int types stored with them, and back.
 */
public interface ITaskConfig {
    int getTaskType(Class<?> clazz);

    Class<? extends ITask> getTaskClass(int type);
}
