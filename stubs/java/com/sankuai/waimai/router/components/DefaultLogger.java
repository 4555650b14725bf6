/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.Logger;

/** Logs to logcat; errors go through handleError. */
public class DefaultLogger implements Logger {
    @Override
    public void d(String msg, Object... args) {
        Log.d("WMRouter", String.format(msg, args));
    }

    @Override
    public void e(Throwable t) {
        handleError(t);
    }

    protected void handleError(Throwable t) {
        Log.e("WMRouter", "error", t);
    }
}
