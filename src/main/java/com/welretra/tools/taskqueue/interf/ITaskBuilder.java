package com.welretra.tools.taskqueue.interf;

import android.content.Context;

/**
 * Builds a task from its stored id, description, type and class name.
 */
public interface ITaskBuilder {
    ITask build(Context context);

    ITaskBuilder setId(int id);

    ITaskBuilder setDescription(String description);

    ITaskBuilder setType(int type);

    ITaskBuilder setClassName(String className);
}
