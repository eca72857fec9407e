/*
 * Appends a value and suffix to the caller's builder, changing it, then logs its whole text under
 * tag.
 */
package com.norratra.ad.gallerybanner;

import com.norratra.ad.log2.CoreLog;

public final class LogHelper {
  public static final void log(StringBuilder builder, int value, String suffix, String tag) {
    builder.append(value);
    builder.append(suffix);
    CoreLog.log(tag, builder.toString());
  }
}
