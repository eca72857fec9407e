package com.ixtatix.star.core;

/**
 * One app key's SDK instance, as OstarSDK hands it to the adapter ({@link OstarFactory} is the one kind).
 */
public interface OstarConfig {
}
