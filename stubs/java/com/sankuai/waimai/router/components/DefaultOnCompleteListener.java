/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.components;

import android.util.Log;

import com.sankuai.waimai.router.core.OnCompleteListener;

/** Logs the end of each routed request. */
public class DefaultOnCompleteListener implements OnCompleteListener {
    public static final DefaultOnCompleteListener INSTANCE = new DefaultOnCompleteListener();

    @Override
    public void onSuccess(String uri) {
        Log.d("WMRouter", "success: " + uri);
    }

    @Override
    public void onError(String uri, int resultCode) {
        Log.w("WMRouter", "error " + resultCode + ": " + uri);
    }
}
