/*
 * Starts the push SDK from a PushConfig and forwards later flag and extra updates. init checks the
 * config and maps its type to a numeric SDK id through sdkIds. It then initialises SdkCore, then
 * ObjectFactory, binds Formatter in ServiceLocator, and finally starts the TaskDispatcher
 * singleton. getInstance and getService look objects up through ObjectFactory and ServiceLocator,
 * which init prepares.
 */
package com.lordaren.push.config;

import com.lordaren.push.dispatch.TaskDispatcher;
import com.lordaren.push.logging.LoggerFactory;
import com.lordaren.push.format.Formatter;
import com.lordaren.push.registry.ServiceRegistry;
import com.lordaren.push.sdk.SdkCore;
import com.lordaren.push.common.Logger2;
import com.lordaren.push.common.ObjectFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushManager {

  /**
   * Maps the config type to the id passed to SdkCore.init. Only types 1 to 5 have entries, so any
   * other type fails validation in init.
   */
  public static final Map<Integer, Integer> sdkIds = new HashMap<>();
  public static final Logger2 logger = LoggerFactory.getLogger();

  static {
    sdkIds.put(3, 105498);
    sdkIds.put(1, 108298);
    sdkIds.put(2, 108308);
    sdkIds.put(4, 105548);
    sdkIds.put(5, 108388);
  }

  public static <T> T getInstance(Class<T> type) {
    return ObjectFactory.create(type);
  }

  public static void init(final PushConfig config, BooleanCallback callback)
      throws IllegalArgumentException {

    if (config == null) {
      throw new IllegalArgumentException("please input valid config, current value is null");
    }

    // For example, a config of type 2 passes and sends 108308 to SdkCore, while type 0 throws here
    // before anything is started.
    if (sdkIds.get(config.getType()) == null) {
      throw new IllegalArgumentException("please input valid type");
    }

    // The callback is wrapped in a lambda, so isEnabled is asked each time the lambda runs rather
    // than once here.
    SdkCore.init(
        config.getContext(),
        config.getPrefix(),
        sdkIds.get(config.getType()),
        config.getAppId(),
        () -> callback.isEnabled(),
        config.isDebug());

    // Object factory setup and service binding both happen before the dispatcher is started.
    ObjectFactory.init(config);
    ServiceLocator.bind(Formatter.class, ServiceRegistry.class);

    TaskDispatcher.getInstance().start(config, true);
  }

  public static void setFlags(ConcurrentHashMap<Integer, Boolean> configs) {
    TaskDispatcher.getInstance().setFlags(configs);
  }

  public static <T> T getService(Class<T> t) {
    return ServiceLocator.get(t);
  }

  public static void applyFlags(ConcurrentHashMap<Integer, Boolean> configs) {
    TaskDispatcher.getInstance().applyFlags(configs);
  }

  public static void setExtras(ConcurrentHashMap<Integer, Object> configs) {
    SdkCore.setExtras(configs);
  }
}
