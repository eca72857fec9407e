/*
 * Empty interface with no methods, implemented by SdkConfig.
 */
package com.ixtatix.star.config;

public interface ConfigHolder {}
