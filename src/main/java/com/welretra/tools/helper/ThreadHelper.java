/*
 * Forwards static calls to one ThreadManager created when the class loads: UI tasks go to its
 * main-thread runner, async tasks to its cached pool, and background tasks to its single thread.
 */
package com.welretra.tools.helper;

/**
 * Static entry to one shared {@link ThreadManager}.
 */
public final class ThreadHelper {
    private static final IThreadManager sThreadManager = new ThreadManager();

    private ThreadHelper() {
    }

    public static void runOnUiThread(Runnable task) {
        sThreadManager.runOnUiThread(task);
    }

    public static void runOnAsyncThread(Runnable task) {
        sThreadManager.runOnCacheThread(task);
    }

    public static void runOnBackgroundThread(Runnable task) {
        sThreadManager.runOnSingleThread(task);
    }
}
