package com.qq.e.comm.plugin.util;

/*
    只需要quitParam填充进去即可
 */
public class DownloadStatusUtil {
  /**
   * Masks are named by their value, not their bit index, and there is no mask for 2 (bit 1). Each
   * hasFlag tests one bit independently; e.g. 9 has both flag1 and flag8.
   */
  private static final int flag1 = (1 << 0);
  private static final int flag4 = (1 << 2);
  private static final int flag8 = (1 << 3);
  private static final int flag16 = (1 << 4);
  private static final int flag32 = (1 << 5);
  private static final int flag64 = (1 << 6);
  private static final int flag128 = (1 << 7);

  public static final boolean hasFlag1(int status) {
    return (status & flag1) != 0;
  }

  public static final boolean hasFlag4(int status) {
    return (status & flag4) != 0;
  }

  public static final boolean hasFlag8(int status) {
    return (status & flag8) != 0;
  }

  public static final boolean hasFlag16(int status) {
    return (status & flag16) != 0;
  }

  public static final boolean hasFlag32(int status) {
    return (status & flag32) != 0;
  }

  public static final boolean hasFlag128(int status) {
    return (status & flag128) != 0;
  }

  public static final boolean hasFlag64(int status) {
    return (status & flag64) != 0;
  }

  /**
   * Whether a task in this status can be resumed: it is paused (32) or failed (16).
   */
  public static final boolean isResumable(int status) {
    return hasFlag32(status) || hasFlag16(status);
  }

  /**
   * Zero means no bit, tracked or not, is set.
   */
  public static final boolean isZero(int status) {
    return status == 0;
  }

  /**
   * Whether a package is left out of the downloaded-package list: it is installed (bit 1) or its
   * task has no status.
   */
  public static final boolean shouldSkip(int status) {
    return hasFlag1(status) || isZero(status);
  }

  /** Whether the APK of the task is fully downloaded (flag 8). */
  public static final boolean isDownloadCompleted(int status) {
    return hasFlag8(status);
  }
}
