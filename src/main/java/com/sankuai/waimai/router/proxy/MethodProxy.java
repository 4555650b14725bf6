/*
 * Serves as the InvocationHandler behind a dynamic proxy that answers calls with placeholder
 * values instead of doing real work. Methods declared by Object run on the handler itself. Every
 * other call goes to run, which logs the call and its non-null arguments, then builds a default
 * value from the method's declared return type.
 */
package com.sankuai.waimai.router.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MethodProxy implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        System.out.println("invoke is call");
        //需要对动态代理生成的对象的方法进行过滤
        if (method.getDeclaringClass().equals(Object.class)) {
            // Methods such as toString, equals and hashCode run against this handler, not the
            // proxy instance, so they never reach run.
            return method.invoke(this, args);
        }
        // 对Object对象以外的方法统一拦截
        return run(method, args);
    }

    public final Object run(Method method, Object[] args) {
        System.out.println("run is call");
        System.out.println("args is");
        if (args != null) {
            for (Object i : args) {
                if (i != null) {
                    System.out.println(i.toString());
                }
            }
        }

        System.out.println("method is");
        Class arg = method.getReturnType();
        if (arg != null) {
            // Primitive return types are matched by their Class name. Each numeric type yields its
            // zero and boolean yields true, so the proxy never hands null back for a primitive
            // return, which would throw NullPointerException on unboxing.
            switch (arg.getName()) {
                case "int":
                    return 0;
                case "long":
                    return 0L;
                case "boolean":
                    return true;
                case "float":
                    return 0f;
                case "double":
                    return 0d;
                case "short":
                    return (short) 0;
                case "byte":
                    return (byte) 0;
                case "char":
                    return (char) 0;
                default:
                    try {
                        if (arg.isInterface()) {
                            // An interface has no constructor to call, so the type is handed to a
                            // new Invoker instead of being instantiated.
                            return new Invoker().getInstance(arg);
                        }
                        // This needs an accessible no-argument constructor. When instantiation
                        // fails, including for void, the trace is printed and
                        // null is returned.
                        return arg.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return null;
    }
}
