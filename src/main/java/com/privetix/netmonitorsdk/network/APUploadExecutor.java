/*
 * Keeps one process-wide pool in static fields. The queue is unbounded, so extra tasks wait in it
 * and the pool never grows past its two core threads.
 */
package com.privetix.netmonitorsdk.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class APUploadExecutor {

    public static BlockingQueue queue = new LinkedBlockingQueue();
    //核心线程数=2、最大线程数=5、空闲线程存活时间2s
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 5,
            2, TimeUnit.SECONDS,
            queue);

    public static ThreadPoolExecutor APUploadExecutor() {
        return executor;
    }
}
