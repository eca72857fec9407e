/*
 * Formats a byte count to two decimals, in M above 1 MiB and in K otherwise, using an English
 * locale so the decimal mark stays a dot.
 */
package com.qq.e.comm.plugin.util;

import java.util.Locale;

public class SizeFormatter {
  public static String formatMegabytes(long size) {
    return String.format(Locale.ENGLISH, "%.2f M", size / (1024.0f * 1024));
  }

  public static String formatKilobytes(long size) {
    return String.format(Locale.ENGLISH, "%.2f K", size / 1024.0f);
  }

  public static String formatBytes(long size) {
    // Exactly 1048576 bytes is not above the limit, so it prints as "1024.00 K".
    if (size > 1024 * 1024) {
      return formatMegabytes((size));
    } else {
      return formatKilobytes(size);
    }
  }
}
