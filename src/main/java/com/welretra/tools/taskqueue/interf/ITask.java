package com.welretra.tools.taskqueue.interf;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit of work with a status, a weight, dependencies and stored parameters.
 * Status codes: 256 none, 320 pending, 512 running, 384 success, 272 fail (273 through a
 * dependency), 288 ignored (289 by the task itself, 290 through a dependency).
 */
public interface ITask {
    void onCreat(Context context, int type, int id, String description);

    int getId();

    int getType();

    String getDescription();

    void setHide(boolean hide);

    void setListener(ITaskListener<ITask> listener);

    int getStatus();

    void setStatus(int status);

    boolean isHasParent();

    ITaskQueue getParent();

    void setParent(ITaskQueue parent);

    boolean isStarted();

    void start();

    void stop();

    void pause();

    void resume();

    /**
     * This task waits for the given tasks to succeed.
     */
    void depend(ITask... tasks);

    ArrayList<ITask> getDepends();

    /**
     * The tasks that depend on this one.
     */
    List<ITask> getDependChildren();

    float getWeight();

    void setWeight(float weight);

    int getProgress();

    void saveParameterToLocal();

    void initParameterFromLocal();

    void clearParameterFromLocal();

    void clearDistFile();
}
