package com.welretra.tools.taskqueue.interf;

import android.content.Context;

/**
 * Builds a task queue with an id (0: a new one) and a description.
 */
public interface ITaskQueueBuilder {
    ITaskQueueBuilder setId(int id);

    ITaskQueueBuilder setDescription(String description);

    ITaskQueue build(Context context);
}
