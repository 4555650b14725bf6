/*
 * Debounces clicks with one static timestamp shared by both methods and all callers. A call
 * returns true if it comes within the window after the last accepted call; only a false result
 * updates the timestamp. Example with 1000 ms: calls at 0, 500 and 1200 return false, true and
 * false, because 1200 is measured from 0.
 */
package com.welretra.tools.helper;

/**
 * Class  : 点击辅助类
 */
public class ClickHelper {

    public static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap of zero, meaning the same millisecond, is not treated as fast.
        if (0L < timeD && timeD < 1000L) {  //当两次点击间隔小于1000毫秒时，判断为快速双击
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static boolean isLimitDuration(int delayTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < delayTime) {  //当两次点击间隔小于delayTime毫秒时，判断为受限
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
