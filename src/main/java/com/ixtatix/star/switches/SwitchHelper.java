/*
 * Resolves boolean feature switches. readFlag maps a namespace, which SdkConfig supplies as its
 * package name, to a JSON key through StringLookup. It then asks the NamedFlag for a serialized
 * value under that key and converts the result to a Boolean. ConfigKeys collects the predefined
 * flags with their names and default states; some names come from StringTable entries.
 */
package com.ixtatix.star.switches;

import com.ixtatix.star.strings.StringTable;
import com.ixtatix.star.flag.NamedFlag;
import com.ixtatix.star.registry.StringLookup;

public class SwitchHelper {
  /**
   * Returns a boxed Boolean, which the SdkConfig callers unbox to boolean.
   */
  public static Boolean readFlag(NamedFlag flag, String namespace) {
    String jsonKey = StringLookup.lookup(namespace);
    // jsonKey is null when the namespace has no StringLookup entry, and it is passed on unchanged.
    String serialized = flag.optJsonString(jsonKey, flag.key);
    // Null or empty means no remote value, so the flag's own default applies. Otherwise only the
    // exact string "1" enables: "1" gives true, while "true", "0" or " 1" give false.
    if (serialized == null || serialized.isEmpty()) {
      return flag.enabled;
    } else {
      return "1".equals(serialized);
    }
  }
  /**
   * Annotation type used only as a holder for constants; its fields are implicitly public static
   * final.
   */
  public @interface ConfigKeys {
    /**
     * auditKey, reportOptionKey and spreadOpenMode default to false; every other flag here
     * defaults to true.
     */
    public final static NamedFlag platformKey = new NamedFlag(StringTable.get(1), true);
    public final static NamedFlag userIdKey = new NamedFlag("userId", true);
    public final static NamedFlag bidEnabled = new NamedFlag("isBidEnable", true);
    public final static NamedFlag ozSwitch = new NamedFlag("oz", true);
    public final static NamedFlag ooSwitch = new NamedFlag("oo", true);
    public final static NamedFlag tvSwitch = new NamedFlag("tv", true);
    public final static NamedFlag strictMode = new NamedFlag("isStrictMode", true);
    public final static NamedFlag auditKey = new NamedFlag("audit", false);
    public final static NamedFlag process = new NamedFlag("processInfo", true);
    public final static NamedFlag retryKey = new NamedFlag(StringTable.get(9), true);
    public final static NamedFlag reportOptionKey = new NamedFlag(StringTable.get(10), false);
    public final static NamedFlag deviceKey = new NamedFlag(StringTable.get(11), true);
    public final static NamedFlag spreadOpenMode = new NamedFlag("spreadOpenMode", false);
    public final static NamedFlag timeoutKey = new NamedFlag(StringTable.get(8), true);
    public final static NamedFlag channelKey = new NamedFlag(StringTable.get(7), true);
    public final static NamedFlag appKey = new NamedFlag(StringTable.get(6), true);
    public final static NamedFlag sdkKey = new NamedFlag(StringTable.get(5), true);
    public final static NamedFlag reportSwitch = new NamedFlag("report", true);
    public final static NamedFlag versionKey = new NamedFlag(StringTable.get(0), true);
  }
  /**
   * readFlag is static, so this instance is not needed to call it.
   */
  public final static SwitchHelper INSTANCE = new SwitchHelper();
}
