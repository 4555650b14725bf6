/*
 * Disposable base that runs the subclass's onUnsubscribe cleanup at most once.
 */
package com.welretra.suit.designpattern.domain.actions.base;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 请用别的订阅函数
 */
@Deprecated
public abstract class SubscriptionForCancel implements Disposable {

    public final AtomicBoolean unsubscribed = new AtomicBoolean();

    @Override
    public void dispose() {
        // compareAndSet lets only the first of any repeated or concurrent dispose calls run
        // onUnsubscribe.
        if (unsubscribed.compareAndSet(false, true)) {
            onUnsubscribe();
        }
    }

    @Override
    public boolean isDisposed() {
        return unsubscribed.get();
    }

    public abstract void onUnsubscribe();
}
