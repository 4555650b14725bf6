package com.welretra.tools.helper;

/**
 * Runs tasks on the main thread, a single thread, a cached pool or a custom pool, at once or delayed.
 */
public interface IThreadManager {
    void runOnUiThread(Runnable task);

    void runOnUiThread(Runnable task, long delayMillis);

    void cancelUiThread(Runnable task);

    void runOnSingleThread(Runnable task);

    void runOnSingleThread(Runnable task, long delayMillis);

    void cancelSingleThread(Runnable task);

    void runOnCacheThread(Runnable task);

    void runOnCacheThread(Runnable task, long delayMillis);

    void cancelCacheThread(Runnable task);

    void runOnCustomThread(Runnable task, long delayMillis);

    void cancelCustomThread(Runnable task);

    void releaseDelayThread();
}
