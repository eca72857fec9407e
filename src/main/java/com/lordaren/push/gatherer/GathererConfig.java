/*
 * Holds one gatherer's configuration. Values are set through GathererConfigBuilder and read back
 * through getters only, so a built config has no setters. build copies the builder's fields into a
 * new GathererConfig. The same builder can be built again, and the resulting configs share its
 * object references.
 */
package com.lordaren.push.gatherer;

import com.lordaren.push.channel.Channel;
import com.lordaren.push.model.NotifyType;
import com.lordaren.push.model.passthroughInfo;
import com.lordaren.push.report.Reporter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置
 */
public class GathererConfig {

    private String name;
    private String key;
    private String type;
    private boolean enabled;
    private passthroughInfo store;
    private NotifyType policy;
    /**
     * Held by reference, not copied, so changes made to this map elsewhere are seen through
     * getCache.
     */
    private ConcurrentHashMap<Integer, GathererSettings> cache;
    private Reporter reporter;
    private Channel channel;
    private DataListener callback;

    /**
     * Copies each builder field. Object fields such as cache, store, reporter, channel and
     * callback end up shared with the builder and with any other config built from it.
     */
    private GathererConfig(GathererConfigBuilder builder) {
        this.name = builder.name;
        this.key = builder.key;
        this.cache = builder.cache;
        this.store = builder.store;
        this.type = builder.type;
        this.enabled = builder.enabled;
        this.policy = builder.policy;
        this.reporter = builder.reporter;
        this.channel = builder.channel;
        this.callback = builder.callback;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public passthroughInfo getStore() {return store;}

    public ConcurrentHashMap<Integer, GathererSettings> getCache() {
        return cache;
    }

    public String getType() {
        return type;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public NotifyType getPolicy() {
        return policy;
    }

    public Reporter getReporter(){
        return reporter;
    }

    public Channel getChannel(){
        return channel;
    }

    public DataListener getCallback(){
        return callback;
    }

    public final static class GathererConfigBuilder {
        private String name;
        private String key;
        private ConcurrentHashMap<Integer, GathererSettings> cache;
        private passthroughInfo store;
        /**
         * Defaults: type starts as "Gatherer" and enabled starts as true; the other fields stay
         * null until set.
         */
        private String type = "Gatherer";
        private boolean enabled = true;
        private NotifyType policy;
        private Reporter reporter;
        private Channel channel;
        private DataListener callback;

        public final GathererConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public final GathererConfigBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public final GathererConfigBuilder setCache(final ConcurrentHashMap<Integer, GathererSettings> cache) {
            this.cache = cache;
            return this;
        }

        public final GathererConfigBuilder setStore(final passthroughInfo store) {
            this.store = store;
            return this;
        }

        public final GathererConfigBuilder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public  final GathererConfigBuilder setPolicy(final NotifyType policy){
            this.policy = policy;
            return this;
        }

        public  final  GathererConfigBuilder setChannel(final Channel channel) {
            this.channel = channel;
            return this;
        }

        public  final GathererConfigBuilder setCallback(final DataListener callback){
            this.callback = callback;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values. No field is checked
         * here, so name, key or cache may be null.
         */
        public final GathererConfig build() {
            return new GathererConfig(this);
        }
    }
}
