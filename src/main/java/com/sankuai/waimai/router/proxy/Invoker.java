package com.sankuai.waimai.router.proxy;

import java.lang.reflect.Proxy;

/**
 * Makes an instance of an interface whose calls go to a {@link MethodProxy}.
 */
public class Invoker {
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new MethodProxy());
    }
}
