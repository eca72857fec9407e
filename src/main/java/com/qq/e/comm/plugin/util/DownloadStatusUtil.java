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

  public static final boolean hasFlag1(int quitParams) {
    return (quitParams & flag1) != 0;
  }

  public static final boolean hasFlag4(int quitParams) {
    return (quitParams & flag4) != 0;
  }

  public static final boolean hasFlag8(int quitParams) {
    return (quitParams & flag8) != 0;
  }

  public static final boolean hasFlag16(int quitParams) {
    return (quitParams & flag16) != 0;
  }

  public static final boolean hasFlag32(int quitParams) {
    return (quitParams & flag32) != 0;
  }

  public static final boolean hasFlag128(int quitParams) {
    return (quitParams & flag128) != 0;
  }

  public static final boolean hasFlag64(int quitParams) {
    return (quitParams & flag64) != 0;
  }

  /**
   * Whether a task in this status can be resumed: it is paused (32) or failed (16).
   */
  public static final boolean isResumable(int quitParams) {
    return hasFlag32(quitParams) || hasFlag16(quitParams);
  }

  /**
   * Zero means no bit, tracked or not, is set.
   */
  public static final boolean isZero(int quitParams) {
    return quitParams == 0;
  }

  /**
   * Whether a package is left out of the downloaded-package list: it is installed (bit 1) or its
   * task has no status.
   */
  public static final boolean shouldSkip(int quitParams) {
    return hasFlag1(quitParams) || isZero(quitParams);
  }

  /** Whether the APK of the task is fully downloaded (flag 8). */
  public static final boolean isDownloadCompleted(int quitParams) {
    return hasFlag8(quitParams);
  }
}
