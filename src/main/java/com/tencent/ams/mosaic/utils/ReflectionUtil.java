/*
 * Wraps reflection lookups, instantiation, invocation and field writes so that a failure is logged
 * through MLog and returned as null or false instead of thrown. The lookups (getClass, getField,
 * getMethod) produce the Class, Field or Method that the invoke and set helpers then use. In the
 * lookups, the isPublic flags choose between public-only and declared lookups. In the invoke and
 * set helpers, they decide whether setAccessible is applied first.
 */
package com.tencent.ams.mosaic.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射的util类
 *
 */
public final class ReflectionUtil {

    private static final String TAG = "ReflectionUtil";

    /**
     * {@link Class#forName}
     */
    public static Class getClass(String name) {
        // Any failure, including a missing class or a static initializer that throws, ends in
        // null, because Throwable is caught.
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (Throwable throwable) {
            MLog.e(TAG, "Exception ", throwable);
        }
        return clazz;
    }

    /**
     * 返回该类中的某个Field，没有的话再找父类的，直到找到为止，找不到返回null
     *
     * @param isPublicOnly 是否只需要public的。如果false，则会找private。如果true，则只能找public的
     */
    public static Field getField(Class clazz, String name, boolean isPublicOnly) {
        if (clazz == null || TextUtils.isEmpty(name)) {
            return null;
        }

        Field field;

        // Tries each level from clazz upward, stopping before Object. For example, with
        // isPublicOnly false, a private field declared only in a superclass misses on the subclass
        // and is returned at the superclass step. A public lookup already includes inherited
        // public fields, so it usually succeeds at the first level.
        for (Class _class = clazz; _class != null && _class != Object.class; _class = _class.getSuperclass()) {
            try {
                field = isPublicOnly ? _class.getField(name) : _class.getDeclaredField(name);
                if (field != null) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // not declared here, continue with the superclass
            }
        }
        MLog.e(TAG, "getField failed: " +
                "field " + name + " not found in class " + clazz.getName() + " or its superclasses");
        return null;
    }

    /**
     * {@link Class#getDeclaredMethod} or {@link Class#getMethod}
     *
     * @param name         方法名
     * @param isPublicOnly 是否只需要public的。如果false，则会找private。如果true，则只能找public的
     * @param parameterTypes 方法参数类型（用于唯一确定一个方法）
     */
    public static Method getMethod(Class clazz, String name, boolean isPublicOnly, Class... parameterTypes) {
        if (clazz == null || TextUtils.isEmpty(name)) {
            return null;
        }

        Method method = null;

        try {
            // Unlike getField, there is no superclass walk here. A declared lookup sees only
            // methods declared on clazz itself, while a public lookup also returns inherited
            // public ones. parameterTypes must match the declared parameter types exactly.
            method = isPublicOnly ? clazz.getMethod(name, parameterTypes) : clazz.getDeclaredMethod(name, parameterTypes);
        } catch (Exception e) {
            MLog.e(TAG, "Exception ", e);
        }
        return method;
    }

    /**
     * {@link Class#newInstance()}
     */
    public static Object getNewInstance(Class clazz) {
        if (clazz == null) {
            return null;
        }

        Object object = null;
        try {
            // Needs a no-argument constructor that is accessible from here. Otherwise the
            // exception is logged and null is returned.
            object = clazz.newInstance();
        } catch (Exception e) {
            MLog.e(TAG, "Exception ", e);
        }
        return object;
    }

    /**
     * {@link Class#getField}
     */
    public static Field getPublicField(Class clazz, String name) {
        return getField(clazz, name, true);
    }

    /**
     * {@link Class#getMethod}
     */
    public static Method getPublicMethod(Class clazz, String name, Class... parameterTypes) {
        return getMethod(clazz, name, true, parameterTypes);
    }

    /**
     * {@link Method#invoke(Object, Object...)}
     */
    public static Object invokeMethod(Object object, Method method, boolean isPublicInvoking, Object... args) {
        // A null result can mean several things: a null argument, a failed call, a void method, or
        // a method that returned null. Static methods also need a non-null object to get past this
        // check.
        if (null == object || method == null) {
            return null;
        }
        Object retObject = null;
        try {
            // The public path skips setAccessible, so a non-public method then fails inside invoke
            // and yields null.
            if (!isPublicInvoking && !method.isAccessible()) {
                method.setAccessible(true);
            }
            retObject = method.invoke(object, args);
        } catch (Exception e) {
            MLog.e(TAG, "Exception ", e);
        }
        return retObject;
    }

    /**
     * {@link Method#invoke(Object, Object...)}
     */
    public static Object invokePublicMethod(Object object, Method method, Object... args) {
        return invokeMethod(object, method, true, args);
    }

    /**
     * {@link Field#set(Object, Object)}
     */
    public static boolean setField(Field field, Object object, boolean isPublicSet, Object value) {
        if (field == null || object == null) {
            return false;
        }
        try {
            // Follows the same rule as invokeMethod: only the non-public path forces access.
            if (!isPublicSet && !field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(object, value);
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "Exception ", e);
        }
        return false;
    }

    /**
     * {@link Field#set(Object, Object)}
     */
    public static boolean setPublicField(Field field, Object object, Object value) {
        return setField(field, object, true, value);
    }

    /**
     * {@link Field#set(Object, Object)}
     *
     * @param obj       要设置field的obj实例
     * @param fieldName 要设置的field的名称
     * @param fieldObj  具体要设置的obj
     * @return 如果设置是失败，false，成功则true
     */
    public static boolean setField(Object obj, String fieldName, Object fieldObj) {

        // Searches the runtime class of obj and its superclasses, including non-public fields.
        Field configField = getField(obj, fieldName, false);

        if (configField == null) {
            MLog.e(TAG, "getDeclaredField faile, not find field:" + fieldName);
            return false;
        }

        try {
            // Access is forced on every call, since the field may be private. A value of the wrong
            // type still fails here and returns false.
            configField.setAccessible(true);
            configField.set(obj, fieldObj);
        } catch (Throwable throwable) {
            MLog.e(TAG, throwable);
            return false;
        }

        return true;
    }

    /**
     * 通过反射获取这个obj中某个field对象
     *
     * @param obj       要放射的obj
     * @param filedName 要反射的field的名称
     * @param isPublic  是否只找public的field
     * @return null：获取失败  否则：返回成功的field对象
     */
    public static Field getField(Object obj, String filedName, boolean isPublic) {
        // Uses the runtime class, so a field declared on a subclass is found even when the caller
        // holds obj as a supertype. A null obj throws NullPointerException here rather than
        // returning null.
        return getField(obj.getClass(), filedName, isPublic);
    }
}
