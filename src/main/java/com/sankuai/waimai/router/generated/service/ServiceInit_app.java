/*
 * Registers implementation classes with the router's ServiceLoader by interface and key;
 * ServiceLoaderInit calls init reflectively.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

/**
 * Registrations of the start path's annotated services, in the generated files' form.
 */
@SuppressWarnings("unchecked")
public class ServiceInit_app {
    public static void init() {
        // Each put pairs an interface with a key string and an implementation class. The last flag
        // matches the annotation's singleton setting, as ActivityStackManager's true shows.
        ServiceLoader.put(com.midezo.lieyou.lego.router.interfaces.IResourceHelp.class, "com.midezo.lieyou.lego.router.ResourceHelp", com.midezo.lieyou.lego.router.ResourceHelp.class, true);
        ServiceLoader.put(com.midezo.lieyou.lego.cache.ICache.class, "SINGLE_CACHE", com.midezo.lieyou.lego.cache.MMKVCache.class, true);
        // A second ICache entry under its own key, so callers choose between the two caches by
        // key.
        ServiceLoader.put(com.midezo.lieyou.lego.cache.ICache.class, "PACKAGE_NAME_CACHE", com.midezo.lieyou.lego.cache.PackageNamePreferenceCache.class, false);
        ServiceLoader.put(com.midezo.lieyou.lego.cache.ICacheInit.class, "com.midezo.lieyou.lego.cache.MMKVCacheInit", com.midezo.lieyou.lego.cache.MMKVCacheInit.class, true);
        ServiceLoader.put(com.privetix.util.activitystack.IActivityStackManager.class, "com.privetix.util.activitystack.ActivityStackManager", com.privetix.util.activitystack.ActivityStackManager.class, true);
    }
}
