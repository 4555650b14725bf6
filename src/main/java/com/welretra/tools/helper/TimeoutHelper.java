/*
 * Rate-limits an action: isTimeout returns true at most once per timeout window and restarts the
 * window when it does.
 */
package com.welretra.tools.helper;

public class TimeoutHelper {

    public long timeout;
    public long lastUpdateTime;

    public TimeoutHelper(long timeout) {
        this(timeout, 0);
    }

    public TimeoutHelper(long timeout, long lastUpdateTime) {
        this.timeout = timeout;
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isTimeout() {
        long currentTimeMillis = System.currentTimeMillis();
        // With lastUpdateTime 0, the first call returns true. With timeout 1000, calls at t and
        // t+500 give true, then false.
        if (currentTimeMillis - lastUpdateTime > timeout) {
            updateLastUpdateTime();
            return true;
        }
        return false;
    }

    public final void updateLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

}
