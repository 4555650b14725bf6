/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.service.ServiceLoader;

/** Entry point: init with the root handler, then look services up by interface and key. */
public final class Router {
    private static RootUriHandler sRootHandler;

    private Router() {
    }

    public static void init(RootUriHandler rootUriHandler) {
        sRootHandler = rootUriHandler;
        ServiceLoader.setContext(rootUriHandler.getContext());
    }

    public static RootUriHandler getRootHandler() {
        return sRootHandler;
    }

    /** The service under key, or, with a null key, the interface's only implementation. */
    public static <I, T extends I> T getService(Class<I> clazz, String key) {
        return ServiceLoader.load(clazz).get(key);
    }
}
