/*
 * Implements IThreadManager by sending runnables either to the main thread through
 * Handlers.sUIHandler or to one of three executors: a lazily built fixed-size cache pool, a lazily
 * built single-thread pool, and an optional custom pool given to the constructor. Delayed
 * background work is posted to Handlers.sBackgroundHandler as a wrapper that hands the task to its
 * executor when the delay expires. Delayed UI tasks and wrappers are tracked by weak references,
 * so releaseDelayThread can remove pending posts without keeping the tasks alive. The tracking
 * lists are pruned on every cancel and every delayRun. Thread names share one static counter
 * across all instances.
 */
package com.welretra.tools.helper;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager implements IThreadManager {

    /**
     * The counter is static, so threads from every instance and both pools draw from one sequence.
     * The class lock on nextThreadNum gives each thread a distinct suffix.
     */
    public static int threadInitNumber;

    public static synchronized int nextThreadNum() {
        return threadInitNumber++;
    }

    /**
     * Weak references let a task be collected after the handler has run it. clearNullList then
     * drops its entry.
     */
    public List<WeakReference<Runnable>> mUIRunnableList = Collections.synchronizedList(new ArrayList<WeakReference<Runnable>>());
    public List<WeakReference<Runnable>> mAsyncRunnableList = Collections.synchronizedList(new ArrayList<WeakReference<Runnable>>());
    public ThreadPoolExecutor mCustomThreadPoolExecutor;
    /**
     * volatile makes the double-checked locking in getCachePool and getSinglePool publish a fully
     * built pool to other threads.
     */
    public volatile ThreadPoolExecutor mCacheThreadPoolExecutor, mSingleThreadPoolExecutor;

    public ThreadManager() {
    }

    public ThreadManager(ThreadPoolExecutor threadPoolExecutor) {
        mCustomThreadPoolExecutor = threadPoolExecutor;
    }

    public final ThreadPoolExecutor getCachePool() {
        if (mCacheThreadPoolExecutor == null) {
            synchronized (ThreadManager.class) {
                if (mCacheThreadPoolExecutor == null) {
                    // Core and maximum are both twice the CPU count, so 4 cores give 8 threads.
                    // With an unbounded queue, extra tasks wait rather than spawning threads, and
                    // allowCoreThreadTimeOut lets all of them exit after 60 idle seconds. The lock
                    // is on the class, so it is shared by every instance.
                    mCacheThreadPoolExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() * 2, Runtime.getRuntime().availableProcessors() * 2,
                            60, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(@NonNull Runnable r) {
                                    Thread t = new Thread(r);
                                    t.setName("CacheThread" + nextThreadNum());
                                    return t;
                                }
                            });
                    mCacheThreadPoolExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return mCacheThreadPoolExecutor;
    }

    public final ThreadPoolExecutor getSinglePool() {
        if (mSingleThreadPoolExecutor == null) {
            synchronized (ThreadManager.class) {
                if (mSingleThreadPoolExecutor == null) {
                    // With zero core threads and an unbounded queue, execute still starts one
                    // worker. Tasks therefore run one at a time in submission order, and the
                    // worker exits after 60 ms idle.
                    mSingleThreadPoolExecutor = new ThreadPoolExecutor(0, 1,
                            60, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(@NonNull Runnable r) {
                                    Thread t = new Thread(r);
                                    t.setName("singleThread" + nextThreadNum());
                                    return t;
                                }
                            });
                }
            }
        }
        return mSingleThreadPoolExecutor;
    }


    @Override
    public void runOnUiThread(Runnable task) {
        // A call on the main thread runs the task synchronously before returning. Calls from other
        // threads post it to the end of the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            Handlers.sUIHandler.post(task);
        }
    }

    @Override
    public void runOnUiThread(Runnable task, long delayMillis) {
        // Only this delayed variant records the task, so releaseDelayThread can remove it.
        // Immediate posts are not tracked.
        mUIRunnableList.add(new WeakReference<>(task));
        Handlers.sUIHandler.postDelayed(task, delayMillis);
    }

    @Override
    public void cancelUiThread(Runnable task) {
        // removeCallbacks removes every pending post of this same Runnable instance.
        Handlers.sUIHandler.removeCallbacks(task);
        clearGarbageCacheList();
    }

    @Override
    public void runOnSingleThread(final Runnable task) {
        getSinglePool().execute(task);
    }

    @Override
    public void runOnSingleThread(final Runnable task, long delayMillis) {
        delayRun(task, delayMillis, getSinglePool());
    }

    @Override
    public void cancelSingleThread(Runnable task) {
        // remove affects only a task still waiting in the pool's queue. A task that is already
        // running continues.
        getSinglePool().remove(task);
        clearGarbageCacheList();
    }

    @Override
    public void runOnCacheThread(Runnable task) {
        getCachePool().execute(task);
    }

    @Override
    public void runOnCacheThread(Runnable task, long delayMillis) {
        delayRun(task, delayMillis, getCachePool());
    }

    @Override
    public void cancelCacheThread(Runnable task) {
        getCachePool().remove(task);
        clearGarbageCacheList();
    }

    /**
     * For runOnCacheThread(task, 500), the background handler runs the wrapper after 500 ms and
     * the wrapper executes task on the pool captured at call time. Only the wrapper is tracked,
     * not the task itself.
     */
    public final void delayRun(final Runnable task, long delayMillis, final Executor executor) {
        Runnable wrapperTask = new Runnable() {
            @Override
            public void run() {
                executor.execute(task);
            }
        };
        mAsyncRunnableList.add(new WeakReference<>(wrapperTask));
        Handlers.sBackgroundHandler.postDelayed(wrapperTask, delayMillis);
        clearGarbageCacheList();
    }

    @Override
    public void runOnCustomThread(Runnable task, long delayMillis) {
        // Without a custom pool, the task is dropped without any error.
        if (mCustomThreadPoolExecutor == null) {
            return;
        }
        // A zero or negative delay executes the task immediately. A positive delay goes through
        // delayRun.
        if (delayMillis <= 0) {
            mCustomThreadPoolExecutor.execute(task);
        } else {
            delayRun(task, delayMillis, mCustomThreadPoolExecutor);
        }
    }

    @Override
    public void cancelCustomThread(Runnable task) {
        if (mCustomThreadPoolExecutor == null) {
            return;
        }
        mCustomThreadPoolExecutor.remove(task);
        clearGarbageCacheList();
    }

    public final void clearGarbageCacheList() {
        clearNullList(mUIRunnableList);
        clearNullList(mAsyncRunnableList);
    }

    // Drops references whose runnable has already been collected.
    public final void clearNullList(List<WeakReference<Runnable>> list) {
        // Iterating a synchronizedList requires holding the list's own lock. Otherwise a
        // concurrent add could throw ConcurrentModificationException.
        synchronized (list) {
            Iterator<WeakReference<Runnable>> iterator = list.iterator();
            while (iterator.hasNext()) {
                WeakReference<Runnable> next = iterator.next();
                if (next != null && next.get() == null) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void releaseDelayThread() {
        // Nulling these fields does not shut the pools down, so submitted work keeps running. The
        // next getCachePool or getSinglePool call builds a fresh pool.
        mCustomThreadPoolExecutor = null;
        mCacheThreadPoolExecutor = null;
        mSingleThreadPoolExecutor = null;
        synchronized (mUIRunnableList) {
            for (WeakReference<Runnable> weakRunnable : mUIRunnableList) {
                Handlers.sUIHandler.removeCallbacks(weakRunnable.get());
            }
        }
        synchronized (mAsyncRunnableList) {
            for (WeakReference<Runnable> weakRunnable : mAsyncRunnableList) {
                Handlers.sBackgroundHandler.removeCallbacks(weakRunnable.get());
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Shutting down lets queued and running tasks finish. The custom pool is not shut down
        // here.
        if (mCacheThreadPoolExecutor != null) {
            mCacheThreadPoolExecutor.shutdown();
        }
        if (mSingleThreadPoolExecutor != null) {
            mSingleThreadPoolExecutor.shutdown();
        }
        mUIRunnableList.clear();
        mAsyncRunnableList.clear();
    }
}
