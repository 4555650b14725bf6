/*
 * A queue of child tasks that is itself a task, so queues can nest. Its children are reached by
 * index, by id or by reference, and can be retried or ignored one at a time or all together.
 */
package com.welretra.tools.taskqueue.interf;

import java.util.List;

/**
 * A task that runs child tasks by weight, dependency and concurrency.
 */
public interface ITaskQueue extends ITask {
    List<ITask> getList();

    /**
     * Each child is added with a weight, which getTaskWeight reads back by index.
     */
    void addTask(ITask task, float weight);

    void addTaskAt(int index, ITask task, float weight);

    boolean removeTask(ITask task);

    ITask removeTask(int index);

    boolean removeAllTask();

    float getTaskWeight(int index);

    ITask getTaskById(int id);

    ITask getTask(int index);

    int getTaskIndex(ITask task);

    void retry(int index, int... status);

    void retry(ITask task, int... status);

    void retryAll(int... status);

    void ignore(int index);

    void ignore(ITask task);

    int getTaskStatus(int index);

    int getTaskStatus(ITask task);

    void setListenerOfChild(ITaskListener listener);

    void setConcurrentNum(int threadNum);

    int getConcurrentNum();
}
