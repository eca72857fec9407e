/*
 * Configures the DKEngine dynamic engine, and does nothing when SchemaChecker reports it disabled.
 * requestBundleConfig sets the bundle config URL and installs the base global parameters and event
 * listener only while no global parameters exist yet. It then schedules a front-end preload on the
 * shared scheduled executor. setLoginOpenId rewrites the open-id entries of the same global
 * parameter map. Both methods catch any Throwable and only log it.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.base.dynamic.BundleEventReporter;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.core.DKEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DynamicUtil {

  public static void requestBundleConfig(String url) {
    if (!SchemaChecker.isDynamicEnabled()) {
      return;
    }
    try {
      DKConfiguration.setBundleConfigUrl(url);
      // This block runs only while global parameters are null, so calling setLoginOpenId first
      // would create the map and leave the version, platform, chid entries and listener unset.
      if (DKEngine.getGlobalParams() == null) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_sdk_version", SDKStatus.getIntegrationSDKVersion());
        params.put("platform", "android");
        params.put("chid", String.valueOf(6));
        DKEngine.setGlobalParams(GDTADManager.getInstance().getAppContext(), params);
        DKConfiguration.setBundleEventListener(new BundleEventReporter());
      }
      // The switch value is in seconds (default 2) and is converted to milliseconds below.
      int delay = SwitchConfig.getInt("hippyInitDelayTime", 2);
      ExecutorHolder.getScheduledExecutor().schedule(new Runnable() {
        @Override
        public void run() {
          DKEngine.preloadFrontEndSrc();
        }
      }, delay * 1000L, TimeUnit.MILLISECONDS);
    } catch (Throwable e) {
      GDTLogger.e("SDKDynamicUtil requestBundleConfig error", e);
    }
  }

  public static void setLoginOpenId(LoadAdParams adParams) {
    if (SwitchConfig.isEnabled("enableReportOpenID", 1, 1) && SchemaChecker.isDynamicEnabled()) {
      try {
        // Removing all three keys first leaves at most one id. For example, a QQ login followed by
        // a WeiXin login ends with only wx_open_id.
        Map<String, String> globalParams = DKEngine.getGlobalParams();
        if (globalParams == null) {
          globalParams = new HashMap<>();
        } else {
          globalParams.remove("qq_open_id");
          globalParams.remove("wx_open_id");
          globalParams.remove("open_id");
        }
        if (adParams != null && !TextUtils.isEmpty(adParams.getLoginOpenid())) {
          if (adParams.getLoginType() == LoginType.QQ) {
            globalParams.put("qq_open_id", adParams.getLoginOpenid());
          } else if (adParams.getLoginType() == LoginType.WeiXin) {
            globalParams.put("wx_open_id", adParams.getLoginOpenid());
          } else {
            globalParams.put("open_id", adParams.getLoginOpenid());
          }
          DKEngine.setGlobalParams(GDTADManager.getInstance().getAppContext(), globalParams);
        } else {
          GDTLogger.i("SDKDynamicUtil LoginOpenid is empty");
          DKEngine.setGlobalParams(GDTADManager.getInstance().getAppContext(), globalParams);
        }
      } catch (Throwable e) {
        GDTLogger.e("SDKDynamicUtil setLoginOpenID error", e);
      }
    }
  }
}
