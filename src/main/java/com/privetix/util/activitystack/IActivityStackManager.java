package com.privetix.util.activitystack;

import android.app.Activity;

import java.util.List;

/**
 * The app's live activities, kept by the lifecycle callbacks.
 */
public interface IActivityStackManager {

    void addActivity(Activity activity);

    void removeActivity(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    /** True while at least one activity is started. */
    boolean isForeground();

    /** The live activities, oldest first. */
    List<Activity> getActivitys();

    /** The newest live activity, or null. */
    Activity getCurrentActivity();
}
