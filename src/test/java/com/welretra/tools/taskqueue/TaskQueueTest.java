/*
 * Tests TaskQueue with StepTask, a task that succeeds, fails or stays running by its description.
 * The first test runs a queue with a failing task, rebuilds it from its id, checks tasks,
 * parameters, statuses and dependency came back, then retries. The second limits concurrency to
 * one and follows statuses through progress, success, a failed dependency, retry and ignore.
 * Statuses are compared as raw numbers in queue order via statuses(). StepTask keeps failing and
 * ran in static fields, so the tests set and clear them themselves.
 */
package com.welretra.tools.taskqueue;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welretra.tools.taskqueue.interf.ITask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads each task's status in queue order.
     */
    private static List<Integer> statuses(TaskQueue queue) {
        List<Integer> result = new ArrayList<>();
        for (ITask task : queue.getList()) {
            result.add(task.getStatus());
        }
        return result;
    }

    @Test
    public void savedInSqliteAndRecovered() {
        TaskQueue queue = new TaskQueue.Builder().setDescription("export").build(context);
        StepTask cut = new StepTask(context, "cut");
        StepTask upload = new StepTask(context, "upload");
        cut.path = "/clips/a.mp4";
        upload.path = "/clips/b.mp4";
        queue.addTask(cut, 1);
        queue.addTask(upload, 3);
        // The dependency is declared after both tasks are added to the queue.
        upload.depend(cut);
        // Marked before start so upload fails during start.
        StepTask.failing.add("upload");
        queue.start();
        // start runs tasks on the calling thread, since both statuses are final when it returns.
        assertEquals(List.of(384, 272), statuses(queue));
        assertEquals(272, queue.getStatus());

        // A new process: the queue comes back from the database with its tasks, their
        // parameters, statuses and dependency; retrying runs only the failed task.
        StepTask.failing.clear();
        StepTask.ran.clear();
        // A fresh queue built from the old id; initParameterFromLocal reads back its tasks through
        // each task's onRecoverParameters.
        TaskQueue restored = new TaskQueue(context, queue.getId());
        restored.initParameterFromLocal();
        assertEquals(List.of(384, 272), statuses(restored));
        StepTask restoredUpload = (StepTask) restored.getTask(1);
        assertEquals("/clips/b.mp4", restoredUpload.path);
        // The recovered dependency is the recovered first task itself, not a separate copy.
        assertEquals(restored.getTask(0), restoredUpload.getDepends().get(0));
        restored.retryAll();
        assertEquals(List.of("upload"), StepTask.ran);
        assertEquals(384, restored.getStatus());
    }

    @Test
    public void concurrencyDependencyFailAndIgnore() {
        TaskQueue queue = new TaskQueue(context);
        StepTask first = new StepTask(context, "slow");
        StepTask second = new StepTask(context, "slow");
        StepTask third = new StepTask(context, "after-second");
        queue.addTask(first, 1);
        queue.addTask(second, 1);
        queue.addTask(third, 1);
        third.depend(second);
        // With one task at a time, first runs and second and third wait behind it.
        queue.setConcurrentNum(1);
        queue.start();
        assertEquals(List.of(512, 320, 320), statuses(queue));
        first.onProgress(50);
        // 16 equals 50 / 3 with integer division, one task at 50 of three.
        assertEquals(16, queue.getProgress());
        // Finishing first frees the slot, so second starts.
        first.onSuccess(null);
        assertEquals(List.of(384, 512, 320), statuses(queue));
        // A failed dependency fails its dependant, and the queue with it.
        second.onFail(new RuntimeException("disk full"), "E1", "disk full");
        assertEquals(List.of(384, 272, 273), statuses(queue));
        assertEquals(272, queue.getStatus());

        // A retried task that succeeds puts its dependant back to pending, and the queue finishes.
        queue.retry(second);
        assertEquals(List.of(384, 512, 273), statuses(queue));
        second.onSuccess(null);
        assertEquals(List.of(384, 384, 384), statuses(queue));
        assertEquals(384, queue.getStatus());

        // Ignoring a running task ignores its dependant, and the queue ends as a break.
        TaskQueue other = new TaskQueue(context);
        StepTask slow = new StepTask(context, "slow");
        StepTask next = new StepTask(context, "next");
        other.addTask(slow, 1);
        other.addTask(next, 1);
        next.depend(slow);
        other.start();
        // slow never finishes by itself, so it is still running when ignored.
        other.ignore(slow);
        assertEquals(List.of(288, 290), statuses(other));
        assertEquals(289, other.getStatus());
    }
}

/** A task that saves its path; it fails when its description is in failing, and "slow" ones wait to be finished. */
class StepTask extends AbsTask {
    /**
     * Static, so it is shared by every StepTask and survives between tests.
     */
    static final Set<String> failing = new HashSet<>();
    static final List<String> ran = new ArrayList<>();
    String path;

    public StepTask() {
    }

    StepTask(Context context, String description) {
        super(context, description);
    }

    @Override
    public Map<String, String> onSaveParameters() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("path", path);
        return parameters;
    }

    @Override
    public void onRecoverParameters(Map<String, String> parameters) {
        path = parameters.get("path");
    }

    /**
     * Calls onStart before anything else, records the run, then fails, succeeds with path, or for
     * "slow" stays running until the test calls onSuccess or onFail.
     */
    @Override
    public void startImpl() {
        onStart();
        ran.add(getDescription());
        if (failing.contains(getDescription())) {
            onFail(new IllegalStateException("no space"), "E1", "no space");
        } else if (!getDescription().equals("slow")) {
            onSuccess(path);
        }
    }

    @Override
    public void stopImpl() {
        onStop();
    }

    @Override
    public void pauseImpl() {
        onPause();
    }

    @Override
    public void resumeImpl() {
        onResume();
    }
}
