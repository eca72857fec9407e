/*
 * Turns the dynamic SDK's bundle lifecycle callbacks into log lines and reports. These callbacks
 * cover the config request start and finish and the module download start and finish. Each
 * callback sends one stat event with a fixed id through reportModuleEvent, and then passes the
 * same data to BundleReportUtil. The stat event is sent only when the enableDynamicBundleReport
 * switch is on, but the BundleReportUtil call runs either way. Config-level events carry an empty
 * moduleId and no error code.
 */
package com.qq.e.comm.plugin.base.dynamic;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.BundleReportUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.fodder.BundleEventListener;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatParams;

public class BundleEventReporter implements BundleEventListener {

  /**
   * Config-level events have no module, so they send an empty moduleId and the sentinel that
   * leaves out error_code.
   */
  private void reportEvent(int eventId) {
    reportModuleEvent(eventId, "", errorWithGDTNeverShow);
  }

  /**
   * @param moduleId 动态广告 分模块 的moduleId
   * @param errorCode 错误码 参考BundleEventListener.ErrorCode
   * @param costTime 所花费的总时间
   */
  @Override
  public void onDownloadFinish(String moduleId, @ErrorCode int errorCode, long costTime) {
    GDTLogger.d(
        "TGBundleEventListener " +
            String.format("onDownloadStart  moduleId = %s, error code = %d, time cost = %d",
                moduleId, errorCode, costTime)
    );

    // The splash mosaic module version is read only for the log line below.
    String dsdkSplashMosaicVersion = DKBundleManager.getModuleVersion("GDTTangramSplash-mosaic");

    GDTLogger.d(
        "TGBundleEventListener " + "onDownloadFinish splashVersion:"
            + dsdkSplashMosaicVersion
            + " moduleId :" + moduleId
    );

    // Download finish is the only event here that reports a real error_code.
    reportModuleEvent(200103, moduleId, errorCode);
    BundleReportUtil.reportDownloadFinish(moduleId, errorCode, costTime);
  }

  @Override
  public void onDownloadStart(String moduleId) {
    GDTLogger.d("TGBundleEventListener " + "onDownloadStart  moduleId = " + moduleId);
    // Download start has no error yet, so the sentinel keeps error_code out of the params.
    reportModuleEvent(200102, moduleId, errorWithGDTNeverShow);
    BundleReportUtil.reportDownloadStart(moduleId);
  }

  @Override
  public void onRequestBundleConfigFinish(int statusCode, long costTime) {
    GDTLogger.d("TGBundleEventListener " +
        String.format("onRequestBundleConfigFinish statusCode = %d, time cost = %d", statusCode, costTime));
    reportEvent(200101);
    BundleReportUtil.reportConfigRequestFinish(statusCode, costTime);
  }

  @Override
  public void onRequestBundleConfigStart() {
    String dsdkSplashMosaicVersion = DKBundleManager.getModuleVersion("GDTTangramSplash-mosaic");
    GDTLogger.i(
        "TGBundleEventListener " +
            "onRequestBundleConfigStart splashVersion:" +
            dsdkSplashMosaicVersion);

    reportEvent(200100);

    BundleReportUtil.reportConfigRequestStart();
  }

  /**
   * Sentinel meaning no error code. Any errorCode equal to it is left out of the stat params, so a
   * real code of Integer.MAX_VALUE would also be dropped.
   */
  private static final int errorWithGDTNeverShow = Integer.MAX_VALUE;

  /**
   * errorCode 为 errorWithGDTNeverShow 时不上报错误码
   */
  private void reportModuleEvent(int eventId, String moduleId, int errorCode) {
    // The switch is checked on every call. When it is off, only the BundleReportUtil calls in the
    // callbacks report anything.
    if (SwitchConfig.isEnabled("enableDynamicBundleReport", 0, 1)) {
      StatParams statParams = new StatParams();
      statParams.put("moduleId", moduleId);
      if (errorCode != errorWithGDTNeverShow) {
        statParams.put("error_code", errorCode);
      }
      // Every event is tracked with 0 and null for the middle arguments; only the event id and
      // params differ.
      StatTracer.trackEvent(
          eventId,
          0,
          null,
          statParams);
    }

  }
}
