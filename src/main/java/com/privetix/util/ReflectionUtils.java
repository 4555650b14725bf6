/*
 * Wraps Java reflection for finding methods and constructors, creating objects, reading fields and
 * calling instance or static methods by name. Name-based overloads resolve the class with
 * Class.forName or a given ClassLoader and delegate to the Class-based versions. No-argument
 * overloads pass an empty parameter-type array. Most helpers print any reflective exception and
 * return null, so a failure looks the same as a null result. getMethod instead throws
 * NoSuchMethodException, with a message built by toString.
 */
package com.privetix.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Joins items with delim between them. A null array or delimiter throws NullPointerException,
     * an empty array gives "", and null elements print as "null".
     */
    public static <T> String toString(T[] items, String delim) {
        if (items == null || delim == null) {
            throw new NullPointerException();
        }
        if (items.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(items[0]);
        for (int i = 1; i < items.length; ++i) {
            builder.append(delim).append(items[i]);
        }

        return builder.toString();
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... paramTypes)
            throws NoSuchMethodException {
        // Walks up the superclass chain with getDeclaredMethod, so non-public and inherited
        // declarations are found, but methods declared only on interfaces are not.
        Class<?> current = clazz;
        while (current != null) {
            try {
                return current.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the method. For example, a missing
        // bar(int, String) on Foo reports "Foo.bar(int, class java.lang.String)" with Foo's full
        // name, since Class.toString prefixes non-primitive types with "class".
        throw new NoSuchMethodException(clazz.getName() + "." + name +
                "(" + toString(paramTypes, ", ") + ")");
    }

    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... paramTypes) {
        try {
            // Matches public constructors only. A missing one prints the stack trace and returns
            // null.
            Constructor<?> ctor = clazz.getConstructor(paramTypes);
            return ctor;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object newInstance(String clzz) {
        // Resolves the class through Class.forName with no constructor arguments, so the class
        // needs a public no-argument constructor.
        return newInstance(clzz, new Class[]{});
    }

    public static Object newInstance(String clzz, ClassLoader cl) {
        try {
            // Uses the given loader instead of Class.forName. A null loader throws
            // NullPointerException, which isn't caught here.
            Class<?> clazz = cl.loadClass(clzz);
            if (clazz != null) {
                return newInstance(clazz, new Class[]{});
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object newInstance(String clzz, Class<?>[] paramTypes, Object... ctorParams) {
        try {
            Class<?> clazz = Class.forName(clzz);
            return newInstance(clazz, paramTypes, ctorParams);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object newInstance(String clzz, ClassLoader cl,
                                     Class<?>[] paramTypes, Object... ctorParams) {
        try {
            Class<?> clazz = cl.loadClass(clzz);
            if (clazz != null) {
                return newInstance(clazz, paramTypes, ctorParams);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object newInstance(Class<?> clazz, Class<?>[] paramTypes, Object... ctorParams) {
        try {
            // Only public constructors match. An exception thrown by the constructor arrives
            // wrapped in InvocationTargetException and ends in null like every other failure.
            Constructor<?> constructor = clazz.getConstructor(paramTypes);
            return constructor.newInstance(ctorParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getField(Class<?> clazz, Object target, String fieldName) {
        try {
            // Looks only at fields declared by clazz itself, not inherited ones, and setAccessible
            // allows private fields to be read. Pass null as target for a static field.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invoke(Object receiver, String methodName) {
        return invoke(receiver, methodName, new Class[]{});
    }

    public static Object invoke(Object receiver, String methodName, Class<?>[] paramTypes,
                                Object... params) {
        try {
            // Searches from the receiver's runtime class through getMethod, so private and
            // superclass methods are reachable. A null receiver throws NullPointerException.
            Method method = getMethod(receiver.getClass(), methodName, paramTypes);
            method.setAccessible(true);
            // An exception thrown by the invoked method comes back wrapped and ends in null, the
            // same as a missing method.
            return method.invoke(receiver, params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStatic(String clazz, String methodName) {
        // Loads the class through Class.forName and calls a public static method with no
        // arguments.
        return invokeStatic(clazz, methodName, new Class[]{});
    }

    public static Object invokeStatic(String clazz, String methodName, Class<?>[] paramTypes,
                                      Object... params) {
        try {
            Class<?> cls = Class.forName(clazz);
            return invokeStatic(cls, methodName, paramTypes, params);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStatic(String clzz, ClassLoader cl, String methodName) {
        return invokeStatic(clzz, cl, methodName, new Class[]{});
    }

    public static Object invokeStatic(String clzz, ClassLoader cl, String methodName,
                                      Class<?>[] paramTypes, Object... params) {
        try {
            // Loads the class through the given loader before delegating.
            Class<?> clazz = cl.loadClass(clzz);
            if (clazz != null) {
                return invokeStatic(clazz, methodName, paramTypes, params);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeStatic(Class<?> clazz, String methodName) {
        return invokeStatic(clazz, methodName, new Class[]{});
    }

    public static Object invokeStatic(Class<?> clazz, String methodName, Class<?>[] paramTypes,
                                      Object... params) {
        try {
            // getMethod finds public methods only, inherited ones included. The class object
            // passed as the receiver is ignored for static methods.
            Method method = clazz.getMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(clazz, params);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
