/*
 * Wraps reflection lookups and calls so that a failure returns null or false instead of throwing.
 * Each failure is reported as a StatTracer event carrying the failing name, and its stack trace is
 * printed. The event ids are 54100 for a class, 54101 for instantiation, 54102 for a method
 * lookup, 54103 for an invocation and 54104 for both a field lookup and a field set. Because every
 * step returns null on null input, a chain such as classForName, then findMethod, then
 * invokeMethod degrades to null without extra checks.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
   反射的工具
 */
public class ReflectUtil {

  /**
   * Catches Throwable, so linkage errors such as NoClassDefFoundError or a failing static
   * initializer also yield null.
   */
  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (Throwable e) {
      StatParams p = new StatParams();
      p.put("msg", className);
      StatTracer.trackEvent(54100, 0, null, p);
      e.printStackTrace();
      return null;
    }
  }

  /**
   * This needs an accessible no-argument constructor. Only Exception is caught, so an Error from
   * the constructor still propagates.
   */
  public static Object newInstance(Class clazz) {
    if (clazz == null) {
      return null;
    }
    try {
      return clazz.newInstance();
    } catch (Exception e) {
      StatParams p = new StatParams();
      p.put("msg", clazz.getName());
      StatTracer.trackEvent(54101, 0, null, p);
      e.printStackTrace();
    }
    return null;
  }

  /**
   * With accessible true, getMethod finds public methods, including inherited ones. With false,
   * getDeclaredMethod finds a method of any visibility, but only one declared on clazz itself.
   */
  public static Method findMethod(Class clazz, String methodName, boolean accessible, Class... parameterTypes) {
    if (clazz == null || TextUtils.isEmpty(methodName)) {
      return null;
    }
    Method method = null;
    try {
      if (accessible) {
        method = clazz.getMethod(methodName, parameterTypes);
      } else {
        method = clazz.getDeclaredMethod(methodName, parameterTypes);
      }
    } catch (Exception e) {
      StatParams p = new StatParams();
      p.put("msg", methodName);
      StatTracer.trackEvent(54102, 0, null, p);
      e.printStackTrace();
    }
    return method;
  }

  public static Method findPublicMethod(Class clazz, String methodName, Class... parameterTypes) {
    return findMethod(clazz, methodName, true, parameterTypes);
  }

  /**
   * A null receiver returns null, so static methods cannot be called through this. null is also
   * the result for void methods, null returns and failures alike, including exceptions thrown by
   * the target, which arrive wrapped in InvocationTargetException.
   */
  public static Object invokeMethod(Object receiver, Method method, boolean isAccessible, Object... args) {
    if (receiver == null || method == null) {
      return null;
    }
    Object result = null;
    try {
      // Forcing access is needed only for non-public methods from getDeclaredMethod; otherwise
      // invoke throws IllegalAccessException.
      if (!isAccessible) {
        if (!method.isAccessible()) {
          method.setAccessible(true);
        }
      }
      result = method.invoke(receiver, args);
    } catch (Exception e) {
      StatParams p = new StatParams();
      p.put("msg", method.getName());
      StatTracer.trackEvent(54103, 0, null, p);
      e.printStackTrace();
    }
    return result;
  }

  public static Object invokePublicMethod(Object receiver, Method method, Object... args) {
    return invokeMethod(receiver, method, true, args);
  }

  /**
   * isPublic selects getField, which covers public fields including inherited ones, or
   * getDeclaredField, which covers any field declared on clazz only.
   */
  public static Field findField(Class clazz, String fieldName, boolean isPublic) {
    if (clazz == null || TextUtils.isEmpty(fieldName)) {
      return null;
    }
    Field field = null;
    try {
      if (isPublic) {
        field = clazz.getField(fieldName);
      } else {
        field = clazz.getDeclaredField(fieldName);
      }
    } catch (Exception e) {
      StatParams p = new StatParams();
      p.put("msg", fieldName);
      StatTracer.trackEvent(54104, 0, null, p);
      e.printStackTrace();
    }
    return field;
  }

  public static Field findPublicField(Class clazz, String fieldName) {
    return findField(clazz, fieldName, true);
  }

  /**
   * A null receiver returns false, so static fields cannot be set here. Failures share event 54104
   * with findField.
   */
  public static boolean setFieldValue(Field field, Object receiver, boolean isPublic, Object value) {
    if (field == null || receiver == null) {
      return false;
    } else {
      try {
        if (!isPublic) {
          if (!field.isAccessible()) {
            field.setAccessible(true);
          }
        }
        field.set(receiver, value);
        return true;
      } catch (Exception e) {
        StatParams p = new StatParams();
        p.put("msg", field.getName());
        StatTracer.trackEvent(54104, 0, null, p);
        e.printStackTrace();
        return false;
      }
    }
  }

  public static boolean setPublicFieldValue(Field field, Object receiver, Object value) {
    return setFieldValue(field, receiver, true, value);
  }

  // Forms the callers use.

  public static Class loadClass(String className) {
    return classForName(className);
  }

  public static Method getMethod(Class clazz, String methodName, boolean accessible, Class... parameterTypes) {
    return findMethod(clazz, methodName, accessible, parameterTypes);
  }

  /**
   * isAccessible is fixed at true here, so a non-public method fails unless it was made accessible
   * beforehand.
   */
  public static Object invoke(Object receiver, Method method, Object... args) {
    return invokeMethod(receiver, method, true, args);
  }

  public static Object invokeNoArgs(Object receiver, Method method) {
    return invokeMethod(receiver, method, true);
  }

  public static Field getField(Class clazz, String fieldName, boolean isPublic) {
    return findField(clazz, fieldName, isPublic);
  }
}
