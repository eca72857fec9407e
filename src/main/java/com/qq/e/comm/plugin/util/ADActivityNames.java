/*
 * Resolves the fully qualified class names of the ad activities and the download service that the
 * SDK starts. Most getters ask the GDTADManager singleton for a name configured there and fall
 * back to a fixed name under com.qq.e when that value is null. Two getters skip the manager.
 * getSingleTopADActivityName defers to CustomPkgConstants, and getWebADActivityName always returns
 * a fixed name. Each call reads the manager again, so a name configured later is picked up without
 * any caching here.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.managers.GDTADManager;

/**
 * 提供各种 AdActivity 的名称，包含使用自定义包名的名称
 */
public class ADActivityNames {
  /**
   * Only null triggers the fallback; an empty string from the manager is returned as it is.
   */
  public static String getADActivityName() {
    String AdActivity = GDTADManager.getInstance().getADActivityClazz();
    if (AdActivity == null) {
      AdActivity = "com.qq.e.tg.AdActivity";
    }
    return AdActivity;
  }

  /**
   * No fallback applies here, so whatever CustomPkgConstants returns, null included, goes straight
   * to the caller.
   */
  public static String getSingleTopADActivityName() {
    return CustomPkgConstants.getADActivitySingleTopName();
  }

  public static String getWebADActivityName() {
    return "com.qq.e.tg.WebAdActivity";
  }

  public static String getPortraitADActivityName() {
    String portraitAdActivity = GDTADManager.getInstance().getPortraitADActivityClazz();
    if (portraitAdActivity == null) {
      portraitAdActivity = "com.qq.e.tg.PortraitADActivity";
    }
    return portraitAdActivity;
  }

  public static String getRewardvideoPortraitADActivityName() {
    String rewardvideoPortraitADActivity = GDTADManager.getInstance().getRewardvideoPortraitADActivityClazz();
    if (rewardvideoPortraitADActivity == null) {
      rewardvideoPortraitADActivity = "com.qq.e.tg.RewardvideoPortraitADActivity";
    }
    return rewardvideoPortraitADActivity;
  }

  public static String getLandscapeADActivityName() {
    String landscapeAdActivity = GDTADManager.getInstance().getLandscapeADActivityClazz();
    if (landscapeAdActivity == null) {
      landscapeAdActivity = "com.qq.e.tg.LandscapeADActivity";
    }
    return landscapeAdActivity;
  }

  public static String getRewardvideoLandscapeADActivityName() {
    String rewardvideoLandscapeAdActivity = GDTADManager.getInstance().getRewardvideoLandscapeADActivityClazz();
    if (rewardvideoLandscapeAdActivity == null) {
      rewardvideoLandscapeAdActivity = "com.qq.e.tg.RewardvideoLandscapeADActivity";
    }
    return rewardvideoLandscapeAdActivity;
  }

  public static String getTransPortraitADActivityName() {
    String transPortraitADActivityClazz = GDTADManager.getInstance().getTransPortraitADActivityClassName();
    if (transPortraitADActivityClazz == null) {
      transPortraitADActivityClazz = "com.qq.e.tg.TransPortraitADActivity";
    }
    return transPortraitADActivityClazz;
  }

  /**
   * This names a Service rather than an Activity, but it follows the same null-fallback rule as
   * the activity getters.
   */
  public static String getDownloadServiceName() {
    String downLoadClazz = GDTADManager.getInstance().getDownLoadClazz();
    if (downLoadClazz == null) {
      downLoadClazz = "com.qq.e.comm.Downlotgervice";
    }
    return downLoadClazz;
  }
}
