package com.qq.e.comm.plugin.util;

import java.lang.ref.WeakReference;

/**
 * WeakReference 相关的工具类
 */
public class ActivityUtils2 {
  public static <T> boolean isReferenceAlive(WeakReference<T> reference) {
    return reference != null && reference.get() != null;
  }

  /**
   * Returns null when the reference is null or its referent has been cleared.
   */
  public static <T> T getReferent(WeakReference<T> reference) {
    return isReferenceAlive(reference) ? reference.get() : null;
  }

  // Forms the callers use; an Activity referent also counts as gone once it is finishing or destroyed.

  public static <T> boolean isValid(WeakReference<T> reference) {
    return isActivityAlive(reference);
  }

  public static <T> boolean isAlive(WeakReference<T> reference) {
    return isActivityAlive(reference);
  }

  public static <T> boolean isActivityAlive(WeakReference<T> reference) {
    T t = getReferent(reference);
    if (t instanceof android.app.Activity) {
      android.app.Activity a = (android.app.Activity) t;
      return !a.isFinishing() && !a.isDestroyed();
    }
    return t != null;
  }
}
