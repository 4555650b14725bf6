/*
 * Holds a task's identity, status, progress and dependency links, and gates its lifecycle. start
 * runs startImpl only while not started, and stop, pause and resume run their Impl methods only
 * while started. The started flag is set only by onStart and cleared by onSuccess, onFail, onBreak
 * and onStop, so subclasses must call these callbacks for the gates to open and close. The
 * callbacks update the task's own fields before telling the listener, if one is set, so the
 * listener reads the new state. depend links two tasks both ways, through this task's depends and
 * the other task's dependChildren.
 */
package com.welretra.tools.taskqueue.abs;

import android.content.Context;

import com.welretra.tools.taskqueue.TaskConfig;
import com.welretra.tools.taskqueue.interf.ITask;
import com.welretra.tools.taskqueue.interf.ITaskListener;
import com.welretra.tools.taskqueue.interf.ITaskQueue;
import com.welretra.tools.taskqueue.util.IdCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * Task state and lifecycle. Subclasses do the work in startImpl/stopImpl/pauseImpl/resumeImpl and
 * report through onStart, onProgress, onSuccess, onFail, onBreak, onStop, onPause and onResume.
 */
public abstract class AbsBaseTask implements ITask {
    public int id;
    public int type;
    public String description;
    public ITaskListener<ITask> taskListener;
    public Context context;
    /**
     * Starts at 320 (pending). onStart, onSuccess, onFail and onBreak move it to 512, 384, 272 and
     * 289.
     */
    public int status = 320;
    public boolean hide;
    public boolean started;
    public float weight;
    public int progress;
    public ITaskQueue parent;
    /**
     * Tasks this one waits for; depend keeps nulls and repeats out of it.
     */
    public final ArrayList<ITask> depends = new ArrayList<>();
    /**
     * Filled by other tasks' depend calls, never by this task's own.
     */
    public final List<ITask> dependChildren = new ArrayList<>();

    public AbsBaseTask() {
    }

    /**
     * A new task with a new id; its type comes from TaskConfig when one is set.
     */
    public AbsBaseTask(Context context, String description) {
        // With no TaskConfig set, the type is 0; the id comes from IdCreater for this context.
        onCreat(context, TaskConfig.getTaskConfig() == null ? 0 : TaskConfig.getTaskConfig().getTaskType(getClass()),
                IdCreater.creat(context), description);
    }

    @Override
    public void onCreat(Context context, int type, int id, String description) {
        this.context = context;
        this.type = type;
        this.id = id;
        this.description = description;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    @Override
    public void setListener(ITaskListener<ITask> listener) {
        taskListener = listener;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isHasParent() {
        return parent != null;
    }

    @Override
    public ITaskQueue getParent() {
        return parent;
    }

    @Override
    public void setParent(ITaskQueue parent) {
        this.parent = parent;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void start() {
        // start on a task that is already started does nothing; startImpl is expected to lead to
        // onStart, which sets started.
        if (!started) {
            startImpl();
        }
    }

    @Override
    public void stop() {
        // Before onStart, or after a callback that clears started, stop, pause and resume do
        // nothing.
        if (started) {
            stopImpl();
        }
    }

    @Override
    public void pause() {
        if (started) {
            pauseImpl();
        }
    }

    @Override
    public void resume() {
        if (started) {
            resumeImpl();
        }
    }

    @Override
    public void depend(ITask... tasks) {
        for (ITask task : tasks) {
            // contains uses equals, so a task already listed is skipped. For each new task, this
            // task is added to that task's dependChildren, so the link can be seen from both
            // sides.
            if (task != null && !depends.contains(task)) {
                depends.add(task);
                task.getDependChildren().add(this);
            }
        }
        // The listener gets the array exactly as passed, including nulls and tasks that were
        // skipped.
        if (taskListener != null) {
            taskListener.onDepend(this, tasks);
        }
    }

    @Override
    public ArrayList<ITask> getDepends() {
        return depends;
    }

    @Override
    public List<ITask> getDependChildren() {
        return dependChildren;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    @Override
    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void saveParameterToLocal() {
    }

    @Override
    public void initParameterFromLocal() {
    }

    @Override
    public void clearParameterFromLocal() {
    }

    @Override
    public void clearDistFile() {
    }

    /**
     * Marks the task running (512) and resets progress to 0 before the listener hears onStart.
     */
    public void onStart() {
        started = true;
        status = 512;
        progress = 0;
        if (taskListener != null) {
            taskListener.onStart(this);
        }
    }

    public void onProgress(int progress) {
        this.progress = progress;
        if (taskListener != null) {
            taskListener.onProgress(this, progress);
        }
    }

    /**
     * Success forces progress to 100 whatever the last onProgress gave; a task that reported 80
     * still ends at 100.
     */
    public void onSuccess(Object result) {
        started = false;
        status = 384;
        progress = 100;
        if (taskListener != null) {
            taskListener.onSuccess(this, result);
        }
    }

    /**
     * Progress keeps its last value; only started and the status (272) change.
     */
    public void onFail(Throwable error, String code, String msg) {
        started = false;
        status = 272;
        if (taskListener != null) {
            taskListener.onFail(this, error, code, msg);
        }
    }

    /**
     * The task gave up by itself (289).
     */
    public void onBreak() {
        // started is cleared before the listener hears of it, and the listener gets onIgnore,
        // since there is no separate break callback.
        started = false;
        status = 289;
        if (taskListener != null) {
            taskListener.onIgnore(this);
        }
    }

    /**
     * Status and progress stay as they were. Only started is cleared, so a later start can run
     * startImpl again.
     */
    public void onStop() {
        started = false;
        if (taskListener != null) {
            taskListener.onStop(this);
        }
    }

    /**
     * Neither onPause nor onResume touches started or status, so stop, pause and resume stay
     * allowed afterwards.
     */
    public void onPause() {
        if (taskListener != null) {
            taskListener.onPause(this);
        }
    }

    public void onResume() {
        if (taskListener != null) {
            taskListener.onResume(this);
        }
    }

    public abstract void startImpl();

    public abstract void stopImpl();

    public abstract void pauseImpl();

    public abstract void resumeImpl();
}
