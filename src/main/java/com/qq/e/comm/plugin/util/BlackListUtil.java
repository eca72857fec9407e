/*
 * Turns remote SwitchConfig settings into yes/no answers and counts for ad loading, caching and
 * rendering features. Many methods read a single switch with a key and default. Others parse list
 * strings: four '_'-separated per-ad-kind flags, '_'-separated rules that join an OS version list
 * and a brand or model list with '&' or '|', comma-separated CPU ABI lists, and position id lists.
 * A rule goes from isHitByConfigItems or isHitBySingleConfigItems through judgeBySingleConfig to
 * judgeByCondition. That last method combines isOsVerHit with isBrandHit or isBuildModelHit for
 * the current device.
 */
package com.qq.e.comm.plugin.util;

import android.os.Build;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SystemUtil;

public class BlackListUtil {

  public static boolean isOneShotSrcNeedCheck() {
    return SwitchConfig.isSwitchOn("oneshotSrcNeedCheck", 1, 1);
  }

  public static boolean isCacheTemplateIdListEnabled() {
    return SwitchConfig.isSwitchOn("cacheTemplateIdList", 0, 1);
  }

  /** Whether the list of template ids on disk may be gathered (the "cacheTemplateIdList" switch). */
  public static boolean isAllowed() {
    return isCacheTemplateIdListEnabled();
  }

  public static boolean isPlayableAdEnabled() {
    return SwitchConfig.isSwitchOn("playableAdEnable", 0, 1);
  }


  public static boolean isJsBundleVerFromPrewarm() {
    return SwitchConfig.isSwitchOn("jsBundleVerFromPrewarm", 0, 1);
  }

  public static boolean isAdReqPostBodyGzip() {
    return SwitchConfig.isSwitchOn("adReqPostBodyGzip", 0, 1);
  }

  public static boolean isBackgroundCustomizedAdDrawWithXY() {
    return SwitchConfig.isSwitchOn("isBackgroundCustomizedAdDrawWithXY", 1, 1);
  }

  public static boolean isBackgroundCustomizedAdAllowAdLogoOnTop() {
    return SwitchConfig.isSwitchOn("isBackgroundCustomizedAdAllowAdLogoOnTop", 0, 1);
  }

  public static boolean isStreamlineEffectAdWriteAsync() {
    // Only the exact value 1 turns this on; any other integer from the setting counts as off.
    return getStreamlineEffectAdWriteAsync() == 1;
  }

  public static int getStreamlineEffectAdWriteAsync() {
    return SwitchConfig.getInteger("streamlineEffectAdWriteAsync", 0);
  }

  public static boolean isStreamlineEffectAdReadAsync() {
    // Read-async is on only when write-async is also on, whatever the streamlineEffectAdReadAsync
    // switch says.
    return isStreamlineEffectAdWriteAsync() && SwitchConfig.isSwitchOn("streamlineEffectAdReadAsync", 0, 1);
  }

  public static int getStreamlineEffectAdHotReadDelay() {
    return SwitchConfig.getInteger("streamlineEffectAdHotReadDelay", 6);
  }


  public static int getPreReadEffectWLStartIndex() {
    return SwitchConfig.getInteger("preReadEffectWLStartIndex", 20);
  }

  public static boolean isBuildWLOpt() {
    return SwitchConfig.isSwitchOn("buildWLOpt", 0, 1);
  }

  public static boolean isDownloadNecessarySrcInRealtime(AdData adData) {
    if (adData == null) {
      return false;
    }
    String config =
        SwitchConfig.getString("", "downloadNecessarySrcInRealtime", "");
    if (TextUtils.isEmpty(config)) {
      GDTLogger.i("isDownloadNecessarySrcInRealtime no config");
      return false;
    }
    GDTLogger.i("isDownloadNecessarySrcInRealtime :" + config);
    // The setting must hold exactly four '_'-separated flags, e.g. '1_0_0_1'. They are in this
    // order: one-shot with realtime-first play order, realtime-first only, one-shot only, every
    // other ad. Any other count of parts yields false.
    String[] resultList = config.split("_");
    if (ListUtil.isEmpty(resultList) || resultList.length != 4) {
      return false;
    }
    // The combined case is tested first, so an ad that is both one-shot and realtime-first reads
    // flag 0; with '1_0_0_1' it gives true, while a realtime-first-only ad gives false.
    if (adData.isOneShot() && adData.isRealtimeFirstPlayOrder()) {
      GDTLogger.i("isDownloadNecessarySrcInRealtime isOneShot && isRealtimeFirstPlayOrder");
      return TextUtils.equals("1", resultList[0]);
    } else if (adData.isRealtimeFirstPlayOrder()) {
      GDTLogger.i("isDownloadNecessarySrcInRealtime isRealtimeFirstPlayOrder");
      return TextUtils.equals("1", resultList[1]);
    } else if (adData.isOneShot()) {
      GDTLogger.i("isDownloadNecessarySrcInRealtime isOneShot");
      return TextUtils.equals("1", resultList[2]);
    } else {
      GDTLogger.i("isDownloadNecessarySrcInRealtime normal ad");
      return TextUtils.equals("1", resultList[3]);
    }
  }

  /**
   * True when any comma-separated entry equals the device brand exactly or is the word 'all';
   * empty entries are skipped and an empty config gives false.
   */
  private static boolean isBrandHit(String config) {
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    String[] list = config.split(",");
    if (ListUtil.isEmpty(list)) {
      return false;
    }
    String deviceBrand =
        PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBrand();
    GDTLogger.i("isBrandHitConfig :" + config + " deviceBrand:" + deviceBrand);
    for (String str : list) {
      if (TextUtils.isEmpty(str)) {
        continue;
      }
      if (TextUtils.equals("all", str)) {
        return true;
      }
      if (TextUtils.equals(deviceBrand, str)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same matching as isBrandHit, but against the build model.
   */
  private static boolean isBuildModelHit(String config) {
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    String[] list = config.split(",");
    if (ListUtil.isEmpty(list)) {
      return false;
    }
    String buildModel =
        PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getBuildModel();
    GDTLogger.i("isBuildModelHitConfig :" + config + " buildModel:" + buildModel);
    for (String str : list) {
      if (TextUtils.isEmpty(str)) {
        continue;
      }
      if (TextUtils.equals("all", str)) {
        return true;
      }
      if (TextUtils.equals(buildModel, str)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Entries are parsed as integers and compared to Build.VERSION.SDK_INT, so '29,30' hits on API
   * 30. An entry that is not a number is logged and skipped, and the scan goes on.
   */
  private static boolean isOsVerHit(String config) {
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    String[] list = config.split(",");
    if (ListUtil.isEmpty(list)) {
      return false;
    }
    int os = Build.VERSION.SDK_INT;
    GDTLogger.i("isOsVerHitConfig :" + config + " os:" + os);
    for (String str : list) {
      if (TextUtils.isEmpty(str)) {
        continue;
      }
      if (TextUtils.equals("all", str)) {
        return true;
      }
      try {
        int osVer = Integer.parseInt(str);
        if (os == osVer) {
          return true;
        }
      } catch (Throwable e) {
        GDTLogger.e("parseInt(osVerStr) error :", e);
      }
    }
    return false;
  }

  /**
   * 获取当前系统Abi类型，判断当前设备的系统Abi类型在黑名单中直接返回true，其他情况返回false
   * 如果一旦发生异常，按照当前设备系统Abi类型没有在黑名单中的逻辑直接返回false
   * 1. 检测黑名单中是否包含当前设备的系统Abi类型
   *
   */
  public static boolean isDisableBySystemCpuAbi(String sm_page_name, String key_name, String defaultValue) {
    try {
      String wujiDisableCpuString = SwitchConfig.getString(sm_page_name, key_name, defaultValue);
      String[] wujiDisableCpuArray = null;
      if (!TextUtils.isEmpty(wujiDisableCpuString)) {
        wujiDisableCpuArray = wujiDisableCpuString.split(",");
      }
      // An empty setting leaves the array null and gives false; otherwise the device ABI must
      // equal one entry exactly.
      if (wujiDisableCpuArray != null && wujiDisableCpuArray.length > 0) {
        String currentDeviceSystemCpuAbi = SystemUtil.getCPUABI();
        GDTLogger.i("key :" + key_name +
            "isDisableBySystemCpuAbi currentCpuAbi：" + currentDeviceSystemCpuAbi + " wujiDisableCpuArray：" + wujiDisableCpuString);
        for (int i = 0; i < wujiDisableCpuArray.length; i++) {
          if (TextUtils.equals(currentDeviceSystemCpuAbi, wujiDisableCpuArray[i])) {
            GDTLogger.i("isDisableBySystemCpuAbi return true");
            return true;
          }
        }
      }
    } catch (Throwable throwable) {
      // Any failure reads as not disabled.
      GDTLogger.e("isDisableBySystemCpuAbi error：" + throwable.getMessage());
    }
    return false;
  }


  public static int getMaxCacheEffectAdCount(boolean isPreload) {
    int size = SwitchConfig.getInteger("maxCacheEffectAdCount",
        10);
    int enableStartMode = SwitchConfig.getInteger("enableEffectAdCountStartMode", 0);
    GDTLogger.d("getMaxCacheEffectAdCount size:" + size + " enableStartMode :" + enableStartMode);
    // The configured size applies when enableStartMode is 0, when it is 1 and isPreload is false,
    // or when it is 2 and isPreload is true. Every other combination falls back to 10; e.g. mode 1
    // with isPreload true returns 10.
    if (enableStartMode == 0 || (!isPreload && enableStartMode == 1) || (isPreload && enableStartMode == 2)) {
      return size;
    } else {
      return 10;
    }
  }

  /**
   * Rules are '_'-separated and each is matched on OS version plus brand (type 2); the first hit
   * returns true.
   */
  public static boolean isHitByConfigItems(String smKey, String configItemName, String defaultVal) {
    String configItemList = SwitchConfig.getString(smKey, configItemName, defaultVal);
    if (TextUtils.isEmpty(configItemList)) {
      return false;
    }
    String[] list = configItemList.split("_");
    if (ListUtil.isEmpty(list)) {
      return false;
    }
    for (String config : list) {
      if (TextUtils.isEmpty(config)) {
        continue;
      }
      if (judgeBySingleConfig(config, 2)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same as isHitByConfigItems, but with an empty default and matching on build model (type 1).
   */
  public static boolean isHitBySingleConfigItems(String smKey, String configItemName) {
    String configItemList = SwitchConfig.getString(smKey, configItemName, "");
    if (TextUtils.isEmpty(configItemList)) {
      return false;
    }
    String[] list = configItemList.split("_");
    if (ListUtil.isEmpty(list)) {
      return false;
    }
    for (String config : list) {
      if (TextUtils.isEmpty(config)) {
        continue;
      }
      if (judgeBySingleConfig(config, 1)) {
        return true;
      }
    }
    return false;
  }

  // 第一个字符串提取出来，判断是否命中操作系统版本os
  // 第二个字符串提取出来，判断是否命中对应项（品牌或者型号）
  private static boolean judgeBySingleConfig(String config, int configType) {
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    GDTLogger.i("judgeBySingleConfig :" + config);
    //以_为分割符组装的黑名单策略中再次嵌入了&和|这两个操作符
    boolean isAnd = config.contains("&");
    // A rule holding neither operator gets split by '|' into one part and therefore never hits.
    boolean isOr = config.contains("|");
    return judgeByCondition(config, isAnd, isOr, configType);
  }

  // 1. 如果是and，则分别判断操作系统和对应项，两者都满足则加入黑名单
  //         1.1满足OsVer条件，黑名单插入string格式为“13&Coolpad”，满足：设备os=13，model=Coolpad
  //         1.2满足OsVer条件，黑名单插入string格式为“13&oppo”，满足：设备os=13，brand=oppo
  //         1.3满足OsVer条件，黑名单插入string格式为“13&all”，满足：设备os=13，所有设备加入黑名单
  //         1.4满足OsVer条件，黑名单插入string格式为"13&Coolpad,oppo,vivo", 满足: 设备os=13，model/brand=Coolpad || oppo || vivo
  //         1.5满足OsVer条件，黑名单插入string格式为"13&Coolpad,oppo,vivo,all", 满足: 设备os=13，model/brand=Coolpad || oppo || vivo || all
  // 2. 如果是or，判断操作系统或者对应项，其中一项满足则加入黑名单
  //         1.7满足OsVer条件，或者满足Model条件，黑名单插入string格式为"12|Xiaomi,Samsung",满足：设备os=12或model=Xiaomi||Samsung
  //         1.8满足OsVer条件，或者满足Model条件，黑名单插入string格式为"12|Allgod",满足：设备os=12或model=Allgod
  //         1.9满足OsVer条件，或者满足Model条件，黑名单插入string格式为"12|all",满足：设备os=12||所有设备
  //        1.10满足OsVer条件，且满足Model条件，黑名单插入string格式为"12&Xiaomi",满足：设备os=12且model=Xiaomi
  private static boolean judgeByCondition(String content, boolean isAnd, boolean isOr, int configType) {
    String split;
    // '&' wins when a rule holds both operators; '|' is escaped because split takes a regular
    // expression.
    if (isAnd) {
      split = "&";
    } else {
      split = "\\|";
    }
    String[] arr = content.split(split);
    if (ListUtil.isEmpty(arr)) {
      return false;
    }
    // Both an OS part and a device part are needed. Parts past the second are ignored, so '12&a&b'
    // checks only 'a' against the device.
    if (arr.length < 2) {
      return false;
    }
    boolean result = false;
    try {
      // E.g. '12|X,Y' on API 12 hits through the OS part alone, while '12&X' on API 12 also needs
      // the brand or model to be X.
      boolean isOsVerHit = isOsVerHit(arr[0]);
      boolean isBuildModelOrBrandHit = false;
      // A configType other than 1 or 2 leaves the device part false, so only an '|' rule with an
      // OS hit can succeed.
      if (configType == 1) {
        isBuildModelOrBrandHit = isBuildModelHit(arr[1]);
      } else if (configType == 2) {
        isBuildModelOrBrandHit = isBrandHit(arr[1]);
      }
      GDTLogger.i("judgeByCondition isOsVerHit:" + isOsVerHit + " isBuildModelOrBrandHit:" + isBuildModelOrBrandHit);
      if (isAnd) {
        if (isOsVerHit && isBuildModelOrBrandHit) {
          result = true;
        }
      } else if (isOr) {
        if (isOsVerHit || isBuildModelOrBrandHit) {
          result = true;
        }
      }
      GDTLogger.i("judgeByCondition result:" + result);
    } catch (Throwable e) {
      GDTLogger.e("judgeByCondition catch error :", e);
    }
    return result;
  }

  public static boolean isSplashDynamicViewAutoRemoveDisabled(String logPrefix) {
    return SwitchConfig.isSwitchOnFor(logPrefix, "splashDynamicViewAutoRemoveDisabled", 0, 1);
  }

  /** Whether the JS bundle version is taken from the prewarmed engine (the "jsBundleVerFromPrewarm" switch). */
  public static boolean usePrewarmJsVersion() {
    return isJsBundleVerFromPrewarm();
  }

  /** Whether the position is on the list the setting key holds (entries split by "_" or ","). */
  public static boolean isInBlackList(String posId, String key) {
    // Entries may be split by '_' or ',' and are trimmed, so '1001, 1002_1003' contains '1002'; an
    // empty position id or setting gives false.
    String list = SwitchConfig.getString(key, null);
    if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(list)) {
      return false;
    }
    for (String entry : list.split("[_,]")) {
      if (posId.equals(entry.trim())) {
        return true;
      }
    }
    return false;
  }
}
