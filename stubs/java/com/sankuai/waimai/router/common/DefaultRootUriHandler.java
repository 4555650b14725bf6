/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;

/** The default root handler. */
public class DefaultRootUriHandler extends RootUriHandler {
    public DefaultRootUriHandler(Context context) {
        super(context);
    }
}
