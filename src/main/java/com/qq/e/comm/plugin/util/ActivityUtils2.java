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
}
