/*
 * Per-package settings object. Plain mutable fields hold device, app and feature values, and the
 * is...Enabled methods read remote switches through SwitchHelper.readFlag. packageName is fixed at
 * construction and passed as the namespace to each of those reads, so it selects the StringLookup
 * entry that SwitchHelper uses. PerNameConfig.forName creates one of these per name.
 */
package com.ixtatix.star.config;

import com.ixtatix.star.switches.SwitchHelper;
import com.ixtatix.star.switches.SwitchHelper.ConfigKeys;

public class SdkConfig implements ConfigHolder, ConfigReader  {
  public boolean isBidEnabled() {
    return SwitchHelper.readFlag(ConfigKeys.bidEnabled, packageName);
  }
  public boolean isSdkEnabled() {
    // All three must be true: the local sdkEnabled and adEnabled fields, both defaulting to true,
    // and the remote sdkKey flag. Short-circuit evaluation skips the flag read when either local
    // field is false.
    return sdkEnabled && adEnabled && SwitchHelper.readFlag(ConfigKeys.sdkKey, packageName);
  }
  public boolean isOoEnabled() {
    return SwitchHelper.readFlag(ConfigKeys.ooSwitch, packageName);
  }
  public boolean isOzEnabled() {
    return SwitchHelper.readFlag(ConfigKeys.ozSwitch, packageName);
  }
  public boolean isVersionEnabled() {
    return SwitchHelper.readFlag(ConfigKeys.versionKey, packageName);
  }
  public boolean isPlatformEnabled() {
    return SwitchHelper.readFlag(ConfigKeys.platformKey, packageName);
  }
  public boolean isUserIdEnabled() {
    return SwitchHelper.readFlag(ConfigKeys.userIdKey, packageName);
  }
  /**
   * Identity and device values default to empty strings instead of null.
   */
  public String bizIdValue = "";
  public String userIdValue = "";
  public String platformName = "";
  public String sdkVersion = "";
  public String cid = "";
  public String buildModel = "";
  public String androidId = "";
  public String mac = "";
  public String imsi = "";
  public String imei = "";
  public String oaid = "";
  public boolean userAgreePrivacy = false;
  public int retryCount = 0;
  public String appId = "";
  public String appName = "";
  /**
   * Local feature toggles. Among them, only spreadEnabled defaults to false. Only sdkEnabled and
   * adEnabled are read in this class, by isSdkEnabled.
   */
  public boolean adEnabled = true;
  public boolean auditEnabled = true;
  public boolean spreadEnabled = false;
  public boolean strictEnabled = true;
  public boolean reportEnabled = true;
  public boolean cacheEnabled = true;
  public boolean logEnabled = true;
  public boolean debugEnabled = true;
  public boolean tvEnabled = true;
  public boolean sdkEnabled = true;

  public SdkConfig(String packageName){
    this.packageName=packageName;
  }
  /**
   * Final and set only by the constructor; it is the namespace argument for every flag lookup
   * above.
   */
  public final String packageName ;
}
