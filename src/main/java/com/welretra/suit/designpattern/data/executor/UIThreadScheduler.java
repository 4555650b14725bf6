/*
 * Supplies RxJava's Android main-thread scheduler, so work observed on it runs on the UI thread.
 */
package com.welretra.suit.designpattern.data.executor;

import com.welretra.suit.designpattern.domain.executor.IPostExecutionThread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 主线程的 Scheduler
 */
public class UIThreadScheduler implements IPostExecutionThread<Scheduler> {

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
