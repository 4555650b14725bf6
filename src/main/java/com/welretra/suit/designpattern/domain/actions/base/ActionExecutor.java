/*
 * Supplies RxJava transformers that move subscription work onto a scheduler backed by JobExecutor
 * and deliver results on the scheduler from UIThreadScheduler. Callers apply them with compose.
 */
package com.welretra.suit.designpattern.domain.actions.base;

import com.welretra.suit.designpattern.data.executor.JobExecutor;
import com.welretra.suit.designpattern.data.executor.UIThreadScheduler;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * rx 线程池
 */
public class ActionExecutor {

    public static Scheduler mJobScheduler = Schedulers.from(new JobExecutor());
    public static Scheduler mObserveOnScheduler = new UIThreadScheduler().getScheduler();

    /**
     * The lambda reads the static fields each time it is applied. Replacing them therefore changes
     * chains composed afterwards, not ones already built.
     */
    public static <T> ObservableTransformer<T, T> executeSchedulers() {
        return observable -> observable.subscribeOn(mJobScheduler)
                .observeOn(mObserveOnScheduler);
    }

    public static <T> ObservableTransformer<T, T> executeJobScheduler() {
        return observable -> observable.subscribeOn(mJobScheduler);
    }

    public static <T> ObservableTransformer<T, T> executeObserveOnScheduler() {
        return observable -> observable.observeOn(mObserveOnScheduler);
    }
}
