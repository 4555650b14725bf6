/*
 * Delivers to each observer only the values set after it subscribed, so a new observer does not
 * receive the value that was already stored. setValue bumps a version counter for every value it
 * accepts. fromNow wraps each observer and remembers the version seen at subscribe time, so the
 * replay of the stored value is dropped. Forever observers are kept in a map from the caller's
 * observer to its wrapper, so removeObserver can find the wrapper LiveData actually holds.
 */
package com.callevex.vedioc.common.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveData whose observers get only the values set after they started observing, not the last one
 * before; null is dropped unless isAllowNullValue. Read-only to outsiders (see UnPeekLiveData).
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {
    protected boolean isAllowNullValue;
    /**
     * Counts accepted values. The counter is only incremented, and wrappers compare against it.
     */
    private int mVersion;
    /**
     * Keyed by the caller's observer, because LiveData only knows the wrapper passed to
     * super.observeForever.
     */
    private final Map<Observer<? super T>, Observer<T>> mForeverWrappers = new HashMap<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, fromNow(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = fromNow(observer);
        mForeverWrappers.put(observer, wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = mForeverWrappers.remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    private Observer<T> fromNow(final Observer<? super T> observer) {
        // A one-element array lets the lambda update its own last-seen version. It starts at the
        // current version.
        final int[] seen = {mVersion};
        return value -> {
            // Example: an observer subscribes at version 3, and LiveData replays the stored value.
            // 3 > 3 is false, so nothing is delivered. The next setValue makes it 4, so that value
            // is delivered and seen becomes 4.
            if (mVersion > seen[0]) {
                seen[0] = mVersion;
                observer.onChanged(value);
            }
        };
    }

    @Override
    protected void setValue(T value) {
        // A rejected null neither bumps the version nor reaches LiveData, so observers keep the
        // previous value.
        if (value != null || isAllowNullValue) {
            mVersion++;
            super.setValue(value);
        }
    }
}
