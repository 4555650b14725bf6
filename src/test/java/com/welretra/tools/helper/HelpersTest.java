/*
 * Exercises small helpers in one test: ThreadManager delayed and cancelled UI posts plus a
 * background thread, GlobalTimer running a task a set number of times and reporting its stop on
 * the UI thread, an int saved and read through SharedPreferencesHelper, and the time checks in
 * ClickHelper and TimeoutHelper.
 */
package com.welretra.tools.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Copy-on-write because worker and timer threads add to it.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();

    @Test
    public void threadsTimerAndGuards() throws Exception {
        ThreadManager threads = new ThreadManager();
        Runnable cancelled = () -> ran.add("cancelled");
        threads.runOnUiThread(() -> ran.add("later"), 500);
        threads.runOnUiThread(cancelled, 500);
        // Cancelling by the same Runnable instance removes its pending 500 ms post.
        threads.cancelUiThread(cancelled);
        CountDownLatch background = new CountDownLatch(1);
        threads.runOnCacheThread(() -> {
            ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker");
            background.countDown();
        });
        assertTrue(background.await(2, TimeUnit.SECONDS));
        // Robolectric's main-looper clock is paused, so the 500 ms posts run only when it is
        // advanced here by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // "worker" is first because the test waits for the background run before advancing the
        // clock.
        assertEquals(List.of("worker", "later"), ran);

        // A timer task runs its count, then reports its stop on the UI thread.
        ran.clear();
        CountDownLatch stopped = new CountDownLatch(1);
        GlobalTimer.addTask(new GlobalTimer.MyTimerTask() {
            @Override
            public void execute() {
                ran.add("tick");
            }

            @Override
            public void onStop() {
                stopped.countDown();
            }
        }, 3, 10, 0);
        // Polls up to 100 times 10 ms apart, idling the main looper because onStop is delivered
        // there.
        for (int i = 0; i < 100 && stopped.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three ticks, matching the count of 3 given to addTask.
        assertEquals(List.of("tick", "tick", "tick"), ran);

        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.saveInt(context, "clips", 4);
        assertEquals(4, SharedPreferencesHelper.getInt(context, "clips", 0));

        // Resetting lastClickTime makes the first check far from any earlier click; the second, 5
        // ms later, counts as a fast double click.
        ClickHelper.lastClickTime = 0;
        assertFalse(ClickHelper.isFastDoubleClick());
        Thread.sleep(5);
        assertTrue(ClickHelper.isFastDoubleClick());
        TimeoutHelper timeout = new TimeoutHelper(60_000);
        // The first check reports a timeout and the one right after does not, within the 60 000
        // window.
        assertTrue(timeout.isTimeout());
        assertFalse(timeout.isTimeout());
    }
}
