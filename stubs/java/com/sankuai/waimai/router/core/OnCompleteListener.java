/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.core;

/** Told when a routed request ends. */
public interface OnCompleteListener {
    void onSuccess(String uri);

    void onError(String uri, int resultCode);
}
