/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.service;

import android.content.Context;

import com.sankuai.waimai.router.annotation.RouterProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Services by interface and key. The generated ServiceInit_* classes fill it through put(); the first
 * lookup runs com.sankuai.waimai.router.generated.ServiceLoaderInit.init(), which calls them all.
 */
public class ServiceLoader<I> {
    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static boolean sInitDone;
    private static Context sContext;

    private final Map<String, Class<?>> impls = new LinkedHashMap<>();
    private final Map<String, Boolean> singletons = new HashMap<>();

    /** The context handed to implementations whose constructor takes one; a new one drops the instances made for the old. */
    public static synchronized void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        SINGLETONS.clear();
    }

    public static synchronized void put(Class<?> iface, String key, Class<?> impl, boolean singleton) {
        ServiceLoader<?> loader = LOADERS.get(iface);
        if (loader == null) {
            loader = new ServiceLoader<>();
            LOADERS.put(iface, loader);
        }
        loader.impls.put(key, impl);
        loader.singletons.put(key, singleton);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ServiceLoader<T> load(Class<T> iface) {
        if (!sInitDone) {
            sInitDone = true;
            try {
                Class.forName("com.sankuai.waimai.router.generated.ServiceLoaderInit").getMethod("init").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("ServiceLoaderInit failed", e);
            }
        }
        ServiceLoader<?> loader = LOADERS.get(iface);
        return loader == null ? new ServiceLoader<>() : (ServiceLoader<T>) loader;
    }

    public List<String> getAllKeys() {
        return new ArrayList<>(impls.keySet());
    }

    public <T extends I> T get(String key) {
        return get(key, null);
    }

    /** The service under key, or the sole one when key is null; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends I> T get(String key, IFactory factory) {
        if (key == null && impls.size() == 1) {
            key = impls.keySet().iterator().next();
        }
        Class<?> impl = key == null ? null : impls.get(key);
        if (impl == null) {
            return null;
        }
        boolean singleton = Boolean.TRUE.equals(singletons.get(key));
        synchronized (ServiceLoader.class) {
            if (singleton && SINGLETONS.containsKey(impl)) {
                return (T) SINGLETONS.get(impl);
            }
            T instance = (T) create(impl, factory);
            if (singleton && instance != null) {
                SINGLETONS.put(impl, instance);
            }
            return instance;
        }
    }

    private static Object create(Class<?> impl, IFactory factory) {
        try {
            if (factory != null) {
                return factory.create(impl);
            }
            for (Method m : impl.getDeclaredMethods()) {
                if (m.isAnnotationPresent(RouterProvider.class) && Modifier.isStatic(m.getModifiers())) {
                    Object provided = m.invoke(null);
                    if (provided != null) {
                        return provided;
                    }
                }
            }
            for (Constructor<?> c : impl.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0] == Context.class) {
                    return c.newInstance(sContext);
                }
            }
            return impl.getConstructor().newInstance();
        } catch (Exception e) {
            // WMRouter catches a failed creation, passes it to Debugger.fatal and returns null.
            // This stub throws IllegalStateException to the caller instead.
            throw new IllegalStateException("cannot create " + impl.getName(), e);
        }
    }
}
