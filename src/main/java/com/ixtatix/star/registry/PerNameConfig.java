/*
 * Registry mapping each name to one PerNameConfig that owns its own SdkConfig. forName returns the
 * stored entry or creates and stores a new one. The method is synchronized on the class, so two
 * threads asking for the same new name cannot create two instances.
 */
package com.ixtatix.star.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ixtatix.star.config.SdkConfig;

public class PerNameConfig {
    public final String name;
    public final SdkConfig config;
    /**
     * 创建实例并为该名称新建 SdkConfig
     *
     * @param name 包名或配置名
     */
    public PerNameConfig(String name) {
        this.name = name;
        // Each PerNameConfig builds a fresh SdkConfig, so configs are never shared between names.
        this.config = new SdkConfig(name);
    }
    /**
     * 获取配置对象
     * @return SdkConfig 对象
     */
    public SdkConfig getConfig() {
        return config;
    }

    /**
     * 根据名称获取或创建 PerNameConfig
     *
     * @param targetName 包名或配置名
     * @return PerNameConfig 实例
     */
    public static synchronized PerNameConfig forName(String targetName) {
        // A null targetName throws NullPointerException here, because ConcurrentHashMap rejects
        // null keys.
        PerNameConfig cached = INSTANCES.get(targetName);
        if (cached != null) {
            return cached;
        }
        PerNameConfig newConfig = new PerNameConfig(targetName);
        INSTANCES.put(targetName, newConfig);
        return newConfig;
    }
    /**
     * Entries are never removed here, so each name keeps its config for the life of the class.
     */
    public static final Map<String, PerNameConfig> INSTANCES = new ConcurrentHashMap<>();
}
