package com.lordaren.fireeye.lib.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that answer null instead of throwing.
 */
public class ReflectUtil {

    /**
     * Calls the named method (looked up in the class and its parents by name and argument
     * count) with the given arguments.
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        if (target == null || methodName == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        Class<?> clz = target.getClass();
        while (clz != null) {
            for (Method method : clz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Throwable t) {
                        return null;
                    }
                }
            }
            clz = clz.getSuperclass();
        }
        return null;
    }

    public static Object getObjectFieldValue(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        Class<?> clz = target.getClass();
        while (clz != null) {
            try {
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                clz = clz.getSuperclass();
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }
}
