/*
 * Collects SDK settings in a fluent ConfigBuilder and copies them into a PushConfig, whose fields
 * come from AbstractSdkConfig. Callers start with createBuilder, chain setters, then call build.
 * The PushConfig constructor reads every builder field through the builder's static getters.
 * Builder fields are public and volatile, so a setter's write is visible to whichever thread later
 * calls build.
 */
package com.lordaren.push.config;

import android.content.Context;
import android.text.TextUtils;

import com.lordaren.push.base.AbstractSdkConfig;
import com.lordaren.push.network.NetworkConfig;
import com.lordaren.push.strategy.StrategyConfig;
import com.lordaren.push.common.ConnectionHandler;
import com.lordaren.push.common.EventListener;

import java.util.concurrent.ConcurrentHashMap;

public class PushConfig extends AbstractSdkConfig {

  /**
   * Copies the builder's field values as they stand at this moment. Later setter calls on the
   * builder do not change this config. The three maps are shared by reference, though, so edits to
   * those map objects are seen here.
   */
  public PushConfig(ConfigBuilder builder) {
    this.context = ConfigBuilder.getContext(builder);
    this.prefix = ConfigBuilder.getPrefix(builder);
    this.flags = ConfigBuilder.getFlags(builder);
    this.switches = ConfigBuilder.getSwitches(builder);
    this.extras = ConfigBuilder.getExtras(builder);
    this.type = ConfigBuilder.getType(builder);
    this.appId = ConfigBuilder.getAppId(builder);
    this.name = ConfigBuilder.getName(builder);
    this.networkConfig = ConfigBuilder.getNetworkConfig(builder);
    this.debug = ConfigBuilder.isDebug(builder);
    this.handler = ConfigBuilder.getHandler(builder);
    this.strategyConfig = ConfigBuilder.getStrategyConfig(builder);
    this.listener = ConfigBuilder.getListener(builder);
  }

  /**
   * Entry point for callers; it does the same as calling the ConfigBuilder constructor directly.
   */
  public static ConfigBuilder createBuilder(Context context, int type) {
    return new ConfigBuilder(context, type);
  }

  public static final class ConfigBuilder {

    /**
     * Holds the application context, so a builder does not pin a short-lived component such as an
     * Activity.
     */
    public volatile Context context;
    /**
     * Defaults to an empty string, but setPrefix stores null if given null.
     */
    public volatile String prefix = "";
    /**
     * Extras and switches start empty, and the builder has no setter for them. They stay empty
     * unless these public fields are assigned directly.
     */
    public volatile ConcurrentHashMap<Integer, Object> extras = new ConcurrentHashMap<>();
    public volatile ConcurrentHashMap<Integer, Boolean> flags = new ConcurrentHashMap<>();
    public volatile ConcurrentHashMap<Integer, Boolean> switches = new ConcurrentHashMap<>();
    public volatile int type;
    public volatile String appId;
    public volatile String name = "Gatherer";
    public volatile NetworkConfig networkConfig;
    public volatile boolean debug = false;
    public volatile ConnectionHandler handler;
    public volatile StrategyConfig strategyConfig;
    public volatile EventListener listener;

    /**
     * A null context throws NullPointerException at getApplicationContext. The type is stored
     * unchecked, and PushManager.init later rejects types it has no SDK id for.
     */
    public ConfigBuilder(Context context, int type) {
      this.context = context.getApplicationContext();
      this.type = type;
    }

    public final ConfigBuilder setPrefix(String prefix) {
      this.prefix = prefix;
      return this;
    }

    /**
     * Replaces the flag map outright rather than merging into it. The map is stored by reference,
     * so later edits to it show up in any config built afterwards.
     */
    public final ConfigBuilder setFlags(ConcurrentHashMap<Integer, Boolean> configs) {
      this.flags = configs;
      return this;
    }

    public final ConfigBuilder setNetworkConfig(NetworkConfig networkConfig) {
      this.networkConfig = networkConfig;
      return this;
    }

    public final ConfigBuilder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public final ConfigBuilder setHandler(ConnectionHandler handler) {
      this.handler = handler;
      return this;
    }

    public final ConfigBuilder setStrategyConfig(StrategyConfig config) {
      this.strategyConfig = config;
      return this;
    }

    public final ConfigBuilder setListener(EventListener listener) {
      this.listener = listener;
      return this;
    }

    public final ConfigBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public final ConfigBuilder setName(String name) {
      // TextUtils.isEmpty treats null and "" alike, so both leave the current name (default
      // "Gatherer") in place.
      if (!TextUtils.isEmpty(name)) {
        this.name = name;
      }
      return this;
    }

    /**
     * Each call makes a new PushConfig from the current fields, so one builder can produce several
     * configs.
     */
    public final PushConfig build() {
      return new PushConfig(this);
    }

    /**
     * These static getters are how the PushConfig constructor reads the builder. getFlags,
     * getSwitches and getExtras return the raw ConcurrentHashMap type.
     */
    public static Context getContext(ConfigBuilder builder) {
      return builder.context;
    }

    public static String getPrefix(ConfigBuilder builder) {
      return builder.prefix;
    }

    public static ConcurrentHashMap getFlags(ConfigBuilder builder) {
      return builder.flags;
    }

    public static ConcurrentHashMap getSwitches(ConfigBuilder builder) {
      return builder.switches;
    }

    public static ConcurrentHashMap getExtras(ConfigBuilder builder) {
      return builder.extras;
    }

    public static int getType(ConfigBuilder builder) {
      return builder.type;
    }

    public static String getAppId(ConfigBuilder builder) {
      return builder.appId;
    }

    public static String getName(ConfigBuilder builder) {
      return builder.name;
    }

    public static NetworkConfig getNetworkConfig(ConfigBuilder builder) {
      return builder.networkConfig;
    }

    public static boolean isDebug(ConfigBuilder builder) {
      return builder.debug;
    }

    public static ConnectionHandler getHandler(ConfigBuilder builder) {
      return builder.handler;
    }

    public static StrategyConfig getStrategyConfig(ConfigBuilder builder) {
      return builder.strategyConfig;
    }

    public static EventListener getListener(ConfigBuilder builder) {
      return builder.listener;
    }
  }
}
