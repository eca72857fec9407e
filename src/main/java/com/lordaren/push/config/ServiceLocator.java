/*
 * Process-wide singleton over AbstractServiceBase: static bind registers an implementation class
 * for a type, and static get looks a type up.
 */
package com.lordaren.push.config;

import com.lordaren.push.base.AbstractServiceBase;

public class ServiceLocator extends AbstractServiceBase {

  public static final ServiceLocator instance = new ServiceLocator();

  public static <T> T get(Class<T> type) {
    return instance.getService(type);
  }

  public static <T> void bind(Class<T> clz, Class<?> impl) {
    instance.register(clz, impl);
  }

  /**
   * Returns the looked-up object unchanged and ignores the class argument.
   */
  @Override
  public Object resolve(Class<?> tClass, Object o) {
    return o;
  }
}
