/*
 * Shared string slot; volatile makes a write promptly visible to other threads.
 */
package com.qq.e.comm.plugin.util;

public class SdkInfo {
  public static volatile String cachedValue;
}
