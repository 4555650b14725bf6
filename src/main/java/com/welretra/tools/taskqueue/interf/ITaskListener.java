/*
 * Callbacks through which a task reports its lifecycle. AbsBaseTask calls onStart, onProgress,
 * onSuccess, onFail, onIgnore, onStop, onPause, onResume and onDepend.
 */
package com.welretra.tools.taskqueue.interf;

/**
 * A task's lifecycle callbacks.
 */
public interface ITaskListener<T> {
    void onStart(T task);

    void onSuccess(T task, Object result);

    void onProgress(T task, int progress);

    void onIgnore(T task);

    void onFail(T task, Throwable error, String code, String msg);

    void onStop(T task);

    void onSizeChange(T task);

    void onResume(T task);

    void onRetry(T task);

    void onPause(T task);

    boolean onEvent(T task, ITask sub, Object data);

    void onDepend(T task, ITask[] onLineTheseTasks);
}
