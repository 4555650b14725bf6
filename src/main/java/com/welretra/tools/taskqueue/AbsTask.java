/*
 * Adds key/value parameter persistence on top of the base task. Subclasses return a map from
 * onSaveParameters and get it back in onRecoverParameters. Rows are keyed by this task's id and by
 * a suffix taken from its type or, when the type is not positive, from its class name.
 */
package com.welretra.tools.taskqueue;

import android.content.Context;

import com.welretra.tools.taskqueue.abs.AbsBaseTask;
import com.welretra.tools.taskqueue.util.TaskDbHelper;

import java.util.Map;

public abstract class AbsTask extends AbsBaseTask {

    public AbsTask() {
        super();
    }

    public AbsTask(Context context, String description) {
        super(context, description);
    }

    @Override
    public void saveParameterToLocal() {
        super.saveParameterToLocal();
        Map<String, String> parameters = onSaveParameters();
        new TaskDbHelper(getContext()).insertTaskParameter(getTableEndfix(), getId(), parameters);
    }

    @Override
    public void initParameterFromLocal() {
        Map<String, String> parameters = new TaskDbHelper(getContext()).getTaskParameter(getTableEndfix(), getId());
        // Subclass values are restored before the base class restores its own state.
        onRecoverParameters(parameters);
        super.initParameterFromLocal();
    }

    @Override
    public void clearParameterFromLocal() {
        new TaskDbHelper(getContext()).deleteTaskParameter(getTableEndfix(), getId());
        super.clearParameterFromLocal();
    }

    public final String getTableEndfix() {
        // Type 3 gives "3"; type 0 in class a.b.C gives "a_b_C", so the suffix carries no dots.
        return getType() > 0 ? String.valueOf(getType()) : getClass().getName().replace(".", "_");
    }

    public Map<String, String> onSaveParameters() {
        return null;
    }

    public void onRecoverParameters(Map<String, String> parameters) {
    }

}
