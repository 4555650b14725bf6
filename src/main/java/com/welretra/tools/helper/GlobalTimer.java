/*
 * Runs MyTimerTask instances at a fixed rate on one shared java.util.Timer thread, optionally
 * stopping each after a number of runs. stop() cancels the timer for good, and addTask ignores
 * tasks after that. A task that reaches its run count cancels itself, purges the timer, and calls
 * onStop on the UI thread.
 */
package com.welretra.tools.helper;

import java.util.Timer;
import java.util.TimerTask;

public class GlobalTimer {
    public static Timer sTimer = new Timer("globalTimer");
    public static boolean isRunning = true;

    public static void addTask(MyTimerTask task, int runTimes, long period, int delay) {
        // Does nothing for a null task or once the timer has been stopped.
        if (!isRunning || task == null)
            return;
        // setRunTimes also resets the run counter, so counting starts from zero.
        task.setRunTimes(runTimes);
        task.setDelay(delay);
        task.setPeriod(period);
        if (sTimer != null) {
            // Timer throws IllegalArgumentException for a negative delay or a non-positive period,
            // and IllegalStateException for a task that was already scheduled or cancelled.
            sTimer.scheduleAtFixedRate(task, delay, period);
        }
    }

    public static void stop() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
            isRunning = false;
        }
    }

    public static abstract class MyTimerTask extends TimerTask {
        public int runTimes = 0;
        public int currentRunTime = 0;
        public long period;
        public int delay;

        public void stop() {
            cancel();
            if (sTimer != null) {
                // Purging removes cancelled tasks from the shared timer's queue.
                sTimer.purge();
            }
            // onStop runs on the UI thread, not on the timer thread.
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onStop();
                }
            });

        }



        @Override
        public void run() {
            execute();
            currentRunTime++;
            // A runTimes of zero or less repeats until stopped. Example: with runTimes 3, the
            // third run brings the count to 3 and stops the task. An exception from execute ends
            // the Timer thread and with it every task.
            if (runTimes > 0 && currentRunTime >= runTimes) {
                stop();
            }
        }

        public void onStop() {

        }

        public abstract void execute();

        public int getRunTimes() {
            return runTimes;
        }

        public void setRunTimes(int runTimes) {
            this.runTimes = runTimes;
            currentRunTime = 0;
        }

        public long getPeriod() {
            return period;
        }

        public void setPeriod(long period) {
            this.period = period;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }
    }
}
