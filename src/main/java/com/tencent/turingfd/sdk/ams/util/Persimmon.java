package com.tencent.turingfd.sdk.ams.util;

/**
 * File names of the SDK's private directory.
 */
public final class Persimmon {
    /**
     * The record cache written by Lemon.addRecord.
     */
    public static final String passthroughInfo = "passthrough_info";
}
