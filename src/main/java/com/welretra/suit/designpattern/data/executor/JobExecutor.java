/*
 * Runs submitted Runnables on a ThreadPoolExecutor with a core size of 3, a maximum of 5, a
 * 10-second keep-alive and an unbounded LinkedBlockingQueue. Threads come from JobThreadFactory,
 * which numbers them. execute rejects null before handing the task to the pool.
 */
package com.welretra.suit.designpattern.data.executor;

import com.welretra.suit.designpattern.domain.executor.IThreadExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutor implements IThreadExecutor {

    public static final int INITIAL_POOL_SIZE = 3;
    public static final int MAX_POOL_SIZE = 5;

    public static final int KEEP_ALIVE_TIME = 10;
    public static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    public final BlockingQueue<Runnable> workQueue;
    public final ThreadPoolExecutor threadPoolExecutor;
    public final ThreadFactory threadFactory;

    public JobExecutor(){
        this.workQueue = new LinkedBlockingQueue<>();
        this.threadFactory = new JobThreadFactory();
        // With an unbounded queue, ThreadPoolExecutor only adds threads beyond the core size when
        // the queue refuses a task, so up to 3 threads run and further tasks wait in the queue.
        this.threadPoolExecutor = new ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
                this.workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable runnable) {
        // Rejects null with IllegalArgumentException before ThreadPoolExecutor sees it.
        if (runnable == null){
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        this.threadPoolExecutor.execute(runnable);
    }

    // 线程工厂
    public static class JobThreadFactory implements ThreadFactory{
        public static final String THREAD_NAME = "android_";
        public int counter = 0;

        /**
         * The constructor is private, so only the enclosing JobExecutor can create a factory.
         */
        private JobThreadFactory() {}

        @Override
        public Thread newThread(Runnable r) {
            // The lock makes concurrent calls take distinct counter values, giving names
            // android_0, android_1, and so on.
            synchronized (this) {
                return new Thread(r, THREAD_NAME + counter++);
            }
        }
    }
}
