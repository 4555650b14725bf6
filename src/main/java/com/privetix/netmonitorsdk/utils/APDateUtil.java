/*
 * Time helpers: getCurrentTime formats the current time with the fixed pattern, and str2Long
 * parses a date string into epoch milliseconds as text, giving "" for empty input and null when
 * the string can't be parsed.
 */
package com.privetix.netmonitorsdk.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class APDateUtil {
    public static final String format = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    public static String str2Long(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return "" + new Date(time).getTime();
        } catch (Exception e) {
            return null;
        }
    }
}
