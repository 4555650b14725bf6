/*
 * Saves a queue of tasks and restores it. Saving rewrites the queue's item rows, each task's
 * dependency ids and the queue's own key/value parameters. Restoring rebuilds each stored task
 * through a TaskBuilder, re-links its dependencies, adds it and lets it restore its own
 * parameters. A nested Builder creates queues with a given or generated id.
 */
package com.welretra.tools.taskqueue;

import android.content.Context;

import com.welretra.tools.taskqueue.abs.AbsTaskQueue;
import com.welretra.tools.taskqueue.impl.TaskBuilder;
import com.welretra.tools.taskqueue.impl.TaskQueueItemParameter;
import com.welretra.tools.taskqueue.interf.ITask;
import com.welretra.tools.taskqueue.interf.ITaskQueueBuilder;
import com.welretra.tools.taskqueue.util.IdCreater;
import com.welretra.tools.taskqueue.util.TaskDbHelper;
import com.welretra.tools.taskqueue.util.TaskQueueDbHelper;

import java.util.ArrayList;
import java.util.Map;

public class TaskQueue extends AbsTaskQueue {

    /**
     * Built from the static config when the queue is created, so TaskConfig.setTaskConfig must run
     * first for restore to use it.
     */
    public TaskBuilder mTaskBuilder = new TaskBuilder(TaskConfig.getTaskConfig());

    public TaskQueue(Context context, int id) {
        this();
        // With no config set the type is 0, which makes the parameter suffix fall back to the
        // class name.
        onCreat(context, TaskConfig.getTaskConfig() == null ? 0 : TaskConfig.getTaskConfig().getTaskType(getClass()), id,
                "TaskQueue");
    }

    public TaskQueue() {
        autoSave = true;
    }


    public TaskQueue(Context context) {
        this(context, IdCreater.creat(context));
    }

    @Override
    public void initParameterFromLocal() {
        Map<String, String> parameters = new TaskDbHelper(getContext()).getTaskParameter(getTablePostfix(), getId());
        onRecoverParameters(parameters);
        // Auto-save is cleared for the rebuild, and the caller's value is put back at the end.
        boolean autoSave = this.autoSave;
        this.autoSave = false;

        ArrayList<TaskQueueItemParameter> tasks = new TaskQueueDbHelper(getContext()).getTaskParameter(id);
        if (null != tasks) {
            for (TaskQueueItemParameter parameter : tasks) {
                int type = parameter.type;
                ITask task = mTaskBuilder
                        .setId(parameter.id)
                        .setDescription(parameter.description)
                        .setType(type)
                        .setClassName(parameter.className)
                        .build(getContext());
                // Rows the builder cannot turn into a task are skipped and never added.
                if (null == task) continue;
                task.setStatus(parameter.status);
                ArrayList<Integer> dipendId = new TaskQueueDbHelper(getContext()).getDependIds(parameter.id);
                if (null != dipendId) {
                    for (Integer id : dipendId) {
                        // Dependencies are looked up by id before this task joins the queue.
                        task.depend(getTaskById(id));
                    }
                }

                _addTask(task, parameter.weight, true);
                task.initParameterFromLocal();
            }
        }

        this.autoSave = autoSave;
    }

    @Override
    public void saveParameterToLocal() {
        // All of the queue's rows are deleted and rewritten from the current list, so removed
        // tasks do not remain stored.
        new TaskQueueDbHelper(getContext()).deleteTaskqueueTable(id);
        for (ITask task : list) {
            TaskQueueItemParameter parameter = new TaskQueueItemParameter();
            parameter.id = task.getId();
            parameter.description = task.getDescription();
            parameter.status = task.getStatus();
            parameter.weight = task.getWeight();
            parameter.type = task.getType();
            parameter.className = task.getClass().getName();
            new TaskQueueDbHelper(getContext()).insertTaskParameter(id, parameter);

            if(task.getDepends().size()>0){
                saveDependLocal(task.getId(), task.getDepends());
            }
        }
        Map<String, String> parameters = onSaveParameters();
        new TaskDbHelper(getContext()).insertTaskParameter(getTablePostfix(), getId(), parameters);
    }

    @Override
    public void clearParameterFromLocal() {
        for (ITask task : list) {
            task.clearParameterFromLocal();
            // Each task clears its own parameters and dependency rows before the queue's rows and
            // parameters go.
            new TaskQueueDbHelper(getContext()).deleteDependTable(task.getId());
        }
        new TaskQueueDbHelper(getContext()).deleteTaskqueueTable(id);
        new TaskDbHelper(getContext()).deleteTaskParameter(getTablePostfix(), getId());
    }

    @Override
    public void clearDistFile() {
        for (ITask task : list) {
            task.clearDistFile();
        }
    }

    public static class Builder implements ITaskQueueBuilder {
        public int id = 0;

        public String description;

        @Override
        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        @Override
        public TaskQueue build(Context context) {
            TaskQueue item = null;
            // A non-positive id means none was given, so a new one is generated.
            if (id <= 0) {
                item = new TaskQueue(context);
            } else {
                item = new TaskQueue(context, id);
            }

            // Runs onCreat again so the builder's description replaces the fixed "TaskQueue" one,
            // keeping the type and id just set.
            item.onCreat(context, item.type, item.id, description);
            // Clearing the builder lets it be reused without carrying over the id or description.
            reSet();
            return item;
        }

        @Override
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public final Builder reSet() {
            id = 0;
            description = null;
            return this;
        }
    }

    @Override
    public void onChildDepend(ITask curr, ITask[] depend) {
        super.onChildDepend(curr, depend);
        // The child's whole dependency list is rewritten after the base class records the new
        // dependency.
        saveDependLocal(curr.getId(), curr.getDepends());
    }


    public final void saveDependLocal(int id, ArrayList<ITask> depends) {
        // Old rows are deleted first, so the stored ids match depends exactly; an empty list
        // leaves none.
        new TaskQueueDbHelper(getContext()).deleteDependTable(id);
        for (ITask depend : depends) {
            new TaskQueueDbHelper(getContext()).insertDependItemId(id, depend.getId());
        }
    }

    public final String getTablePostfix() {
        return getType() > 0 ? String.valueOf(getType()) : getClass().getName().replace(".", "_");
    }

    public Map<String, String> onSaveParameters() {
        return null;
    }

    public void onRecoverParameters(Map<String, String> parameters) {

    }
}
