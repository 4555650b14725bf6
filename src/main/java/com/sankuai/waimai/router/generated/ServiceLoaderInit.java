/*
 * Loads each listed registration class by name from the service package and calls its static init.
 * Each registration found runs once per init call.
 */
package com.sankuai.waimai.router.generated;

/**
 * Runs every ServiceInit_* registration (WMRouter's ServiceLoader calls init() on first use).
 * A registration class not in the build is skipped.
 */
public class ServiceLoaderInit {
    /**
     * Simple class names; init runs them in this order.
     */
    private static final String[] SERVICE_INITS = {
            "ServiceInit_2b09c4b6a792ea6bde5f9a425d197f19",
            "ServiceInit_3651ec9c74daf6c6d6578da8eb7caa2e",
            "ServiceInit_3b4c783ea40c8032402ffad1559e0f1e",
            "ServiceInit_b6684ed8af83db57a8f3f896155a6919",
            "ServiceInit_c3ac3dee44c1cab43009e52db96e537e",
            "ServiceInit_f1da1a7bbeac3f8b0d1c83aa94f72e94",
            "ServiceInit_app",
            "ServiceInit_net",
            "ServiceInit_lib",
    };

    public static void init() {
        for (String name : SERVICE_INITS) {
            Class<?> serviceInit;
            try {
                serviceInit = Class.forName("com.sankuai.waimai.router.generated.service." + name);
            } catch (ClassNotFoundException e) {
                // An absent class is skipped, so a build may leave any of these out.
                continue;
            }
            try {
                serviceInit.getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                // A class that exists but whose init cannot be found or invoked is rethrown as an
                // unchecked error naming that class.
                throw new IllegalStateException(name + ".init() failed", e);
            }
        }
    }
}
