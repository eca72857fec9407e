/*
 * Wraps calls into host-side features reached through StubVisitor, running each only when
 * SDKStatus reports a high enough SDK version code and, for most, when a SwitchConfig switch is
 * on. When a gate is closed, callers get a neutral value ("" or false) or, for reportDataUsed,
 * nothing happens. The class is a lazily created singleton that holds no other state.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.StubVisitor;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.TgBackgroundChecker;
import com.qq.e.comm.pi.TgWebDownloader;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;

import java.util.Map;

/**
 * 对一些Api进行了开关处理，开的时候调用，关的时候不调用
 */
public class DownloadSwitchManager {
  /**
   * volatile is required for the double-checked locking in getInstance, so that other threads
   * never see a partly built instance.
   */
  private static volatile DownloadSwitchManager instance;

  private DownloadSwitchManager() {
  }

  public static DownloadSwitchManager getInstance() {
    if (instance == null) {
      synchronized (DownloadSwitchManager.class) {
        if (instance == null) {
          instance = new DownloadSwitchManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns false below version 480 or when the visitor provides no checker.
   */
  public boolean isInBackground() {
    if (SDKStatus.getSDKVersionCode() >= 480) {
      TgBackgroundChecker checker = StubVisitor.getInstance().getTgBackgroundChecker();
      return checker != null && checker.onBackground();
    }
    return false;
  }

  /**
   * Returns "" when it is gated off, so callers must treat an empty string as "no custom
   * directory".
   */
  public String getCustomApkDownloadDir() {
    if (SDKStatus.getSDKVersionCode() >= 490) {
      if (SwitchConfig.isEnabled("useCustomApkDownloadDir", 1, 1)) {
        String dir = StubVisitor.getInstance().getCustomAPKDownloadDir();
        GDTLogger.i("Custom apk download dir: " + dir);
        return dir;
      }
    }
    return "";
  }

  // 从主进程获取设备信息
  public String getMainProcessDeviceInfo() {
    if (SDKStatus.getSDKVersionCode() >= 500) {
      if (SwitchConfig.isEnabled("allowUseMainProcessDeviceInfo", 1, 1)) {
        String deviceInfo = StubVisitor.getInstance().getMainProcessDeviceInfo();
        GDTLogger.i("get main process device info in sub process: \n" + deviceInfo);
        return deviceInfo;
      }
    }
    return "";
  }

  /**
   * Catches Throwable, so any error from the visitor is reported as "not set" instead of
   * propagating.
   */
  public boolean isCustomWebDownloadSet() {
    if (SDKStatus.getSDKVersionCode() >= 520 && SwitchConfig.isEnabled("useCustomWebDownload", 0, 1)) {
      try {
        TgWebDownloader tgWebDownloader = StubVisitor.getInstance().getCustomWebDownloader();
        GDTLogger.i("had set custom web downloader ？" + (tgWebDownloader != null));
        return tgWebDownloader != null;
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Below version 282 the parameters are dropped silently.
   */
  public void reportDataUsed(Map<Integer, String> statParams) {
    if (SDKStatus.getSDKVersionCode() >= 282) {
      StubVisitor.getInstance().onDataUsed(statParams);
    }
  }


  /**
   * Returns false when gated off, when no downloader is registered or when it throws; otherwise it
   * passes on whatever doDownload returns.
   */
  public boolean downloadByCustomDownloader(final String downloadUrl, String saveDir, String fileName,
                                            String md5, long downloadId, TgWebDownloader.Callback callback) {
    if (SDKStatus.getSDKVersionCode() >= 520 && SwitchConfig.isEnabled("useCustomWebDownload", 0, 1)) {
      try {
        TgWebDownloader tgWebDownloader = StubVisitor.getInstance().getCustomWebDownloader();
        GDTLogger.i("use custom web downloader " + downloadUrl);
        if (tgWebDownloader != null) {
          return tgWebDownloader.doDownload(downloadUrl, saveDir, fileName, md5, downloadId, callback);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    return false;
  }
}
