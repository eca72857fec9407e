/*
 * Applies debug commands that arrive as Bundles over a local broadcast to static debug state.
 * startConsole first publishes the cloud setting, then registers a receiver for
 * "com.qq.e.console". The extras of each received intent pass through handleAction to
 * dispatchAction, which switches on the integer "action" extra. Depending on the code, it replaces
 * or clears DebugConfig.hostConfig and DebugConfig.forceConfig, changes the mini program test
 * environment, clears caches, opens the inner browser or logs values. Commands have no effect
 * until startConsole has registered the receiver, and every command is ignored while debug is
 * disabled.
 */
package com.qq.e.comm.plugin.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DebugUtil;
import com.qq.e.comm.plugin.util.MiniProgramUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ADActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
* Debug console that handles debug actions received through local broadcasts.
*/
public class DebugConsole {
  // handle various debug-related tasks.
    public static void handleAction(Bundle bundle) {
        // Public entry point used by the broadcast receiver; the bundle is passed on unchanged.
        dispatchAction(bundle);
    }
    // Method for dispatching actions based on the provided bundle.
    private static void dispatchAction(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without an "action" extra is
        // rejected and logged the same way as an explicit 0.
        if (!DebugUtil.isDebugEnabled() || bundle == null || bundle.getInt("action") == 0) {
            GDTLogger.d("invalid action");
            return;
        }

        // Codes with no case, such as 8, 9 or 19, reach default and do nothing, with nothing
        // logged.
        switch (bundle.getInt("action")) {
            case 1:
                // set host
                updateHostConfig(bundle);
                return;
            case 2:
                // clear host
                DebugConfig.hostConfig = null;
                // The earlier null assignment drops the custom host, so later reads of
                // DebugConfig.hostConfig see no override.
                GDTLogger.e("关闭自定义广告请求！");
                return;
            case 3:
                // set force config
                updateForceConfig(bundle);
                return;
            case 4:
                // clear force config
                DebugConfig.forceConfig = null;
                GDTLogger.e("关闭强拉广告！");
                return;
            case 5:
                // log sdk version
                GDTLogger.e(String.format(Locale.getDefault(), "SDK版本为:%s.%d", SDKStatus.getSDKVersion(),Integer.valueOf(GDTADManager.getInstance().getPM().getPluginVersion())));
                return;
            case 6:
                // open inner browser
                openInnerBrowser(bundle);
                return;
            case 7:
                // set the control server
                String controlServerAddress = bundle.getString("control_server");
                // getString returns null when "control_server" is absent, and that null is passed
                // to the control server manager as is.
                com.qq.e.comm.plugin.control.ControlServerManager.getInstance().setControlServer(controlServerAddress);
                return;
            case 10:
                // close applet test env
                MiniProgramUtil.TestEnv.enabled = false;
                GDTLogger.e("已关闭小程序测试环境");
                return;
            case 11:
                MiniProgramUtil.TestEnv.configure(bundle);
                // The log reads the fields after configure has run, so it shows the values that
                // are now in effect.
                GDTLogger.e("已设置: wxappid = " + MiniProgramUtil.TestEnv.wxAppId + ", userName = " + MiniProgramUtil.TestEnv.userName + ", path = " + MiniProgramUtil.TestEnv.path);
                return;
            case 12:
                // log applet info
                GDTLogger.e(MiniProgramUtil.getDebugInfo());
                return;
            case 17:
                // enable or disable web debug
                setWebDebugEnabled(bundle);
                return;
            case 18:
                // clear app cache
                CacheFileUtil.clearAppCache(GDTADManager.getInstance().getAppContext());
                GDTLogger.e("APP 缓存数据 已清空！");
                return;
            case 20:
                // When the video directory getter returns null, nothing is cleared and no
                // confirmation is logged; case 21 does the same for the APK directory.
                if (CacheFileUtil.getVideoDir() != null) {
                    CacheFileUtil.clearDir(CacheFileUtil.getVideoDir());
                    GDTLogger.e("Video 文件 已清空！");
                }
                return;
            case 21:
                if (CacheFileUtil.getApkDir() != null) {
                    CacheFileUtil.clearDir(CacheFileUtil.getApkDir());
                    GDTLogger.e("APK 文件 已清空！");
                }
                return;
            case 22:
                // log a setting value
                showSettingValue(bundle);
                return;
            default:
                return;
        }
    }

    // Method to enable or disable web debugging based on the WebView.
    private static void setWebDebugEnabled(Bundle bundle) {
        // A missing "switch" extra reads as false, so it turns debugging off.
        boolean isDebugging = bundle.getBoolean("switch");
        WebView.setWebContentsDebuggingEnabled(isDebugging);
        // The system WebView is switched first, and the com.tencent.smtt WebView call is wrapped
        // in a Throwable catch, so a failure there, including a missing class, leaves the system
        // setting in place.
        try {
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(isDebugging);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (isDebugging) {
            GDTLogger.e("打开webview debug模式");
        } else {
            GDTLogger.e("关闭webview debug模式");
        }
    }

    // Method to show the setting value based on the provided bundle.
    private static void showSettingValue(Bundle bundle) {
        String key = bundle.getString("key");
        String placementId = bundle.getString("placement");
        // The placement takes precedence. With both extras set, the value is looked up per
        // placement; with only a key, globally; with neither, nothing is logged. A placement with
        // an empty key still takes the per-placement branch.
        if (!TextUtils.isEmpty(placementId)) {
            GDTLogger.e(String.format(Locale.getDefault(), "Key: %s Placment: %s 对应的值为: %s", key, placementId, GDTADManager.getInstance().getSM().getForPlacement(key, placementId)));
        } else if (!TextUtils.isEmpty(key)) {
            GDTLogger.e(String.format(Locale.getDefault(), "Key: %s  对应的值为: %s", key, GDTADManager.getInstance().getSM().get(key)));
        }
    }

    // Method to open the inner browser based on the provided bundle.
    private static void openInnerBrowser(Bundle bundle) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start ADActivity from it.
        Intent intent = new Intent(GDTADManager.getInstance().getAppContext(), ADActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gdt_activity_delegate_name", "innerBrowser");
        // Missing "url" or "appId" extras are forwarded as null values.
        intent.putExtra("url", bundle.getString("url"));
        intent.putExtra("appid", bundle.getString("appId"));
        GDTADManager.getInstance().getAppContext().startActivity(intent);
    }

    // Method to update the force configuration based on the provided bundle.
    private static void updateForceConfig(Bundle bundle) {
        // A new ForceConfig is built for every command, so any field this bundle leaves out falls
        // back to its default instead of keeping an earlier value.
        ForceConfig forceConfig = new ForceConfig();

        boolean sspSelf = bundle.getBoolean("ssp_self");
        forceConfig.setSspSelf(sspSelf);

        if (sspSelf) {
            // comma-separated aid list
            List<Long> sspSelf_aids = new ArrayList<>();
            String sspSelfAid = bundle.getString("sspSelf_aid");
            // Only digits and commas pass. "123,456" becomes [123, 456]. In "1,,2" the empty
            // middle piece fails to parse and is added as 0, giving [1, 0, 2]. A number too large
            // for a long also ends up as 0.
            if (!TextUtils.isEmpty(sspSelfAid) && sspSelfAid.matches("^[0-9,]+$")) {
              String[] split = sspSelfAid.split(",");
              for (int i = 0; i < split.length; i++) {
                Long aid1 = 0L;
                try {
                    aid1 = Long.parseLong(split[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sspSelf_aids.add(aid1);
              }
              forceConfig.setSspSelfAids(sspSelf_aids);
            } else if (!TextUtils.isEmpty(sspSelfAid) && !sspSelfAid.matches("^[0-9,]+$")) {
                GDTLogger.e("强拉 aid 输入格式有误，请用 \",\" 分隔!");
            }
        }

        // set force aid
        if (bundle.getLong("aid") != 0L && !sspSelf) {
            // The single aid applies only when ssp_self is off. 0, which is also the default for a
            // missing key, means no aid.
            forceConfig.setAid(bundle.getLong("aid"));
        }

        // As with aid, 0 or a missing key leaves unionOnSspAid at its default.
        if (bundle.getLong("union_on_ssp_aid") != 0L) {
            forceConfig.setUnionOnSspAid(bundle.getLong("union_on_ssp_aid"));
        }

        // The remaining fields are copied unconditionally: missing strings become null and missing
        // booleans false.
        forceConfig.setUin(bundle.getString("uin"));
        forceConfig.setTtc(bundle.getString("ttc"));
        forceConfig.setUnionDebug(bundle.getBoolean("union_debug"));
        forceConfig.setUnionNoMatch(bundle.getBoolean("union_noMatch"));
        forceConfig.setSspDebug(bundle.getBoolean("ssp_debug"));
        forceConfig.setSspNoFilter(bundle.getBoolean("ssp_noFilter"));
        forceConfig.setEffectAd(bundle.getBoolean("effect_ad"));
        forceConfig.setSplashContract(bundle.getBoolean("splash_contract"));
        forceConfig.setSplashEffect(bundle.getBoolean("splash_effect"));
        forceConfig.setAdxEffect(bundle.getBoolean("adx_effect"));
        forceConfig.setAdxContract(bundle.getBoolean("adx_contract"));
        forceConfig.setMdpaAd(bundle.getBoolean("mdpa_ad"));
        forceConfig.setSspProxy(bundle.getBoolean("ssp_proxy"));
        // The field is assigned only after the object is fully populated, so it replaces any
        // earlier config as a whole.
        DebugConfig.forceConfig = forceConfig;
        GDTLogger.e("强拉配置已更新!");
    }

    /**
     * Both hosts are copied as given, with missing extras becoming null. Unlike the other setters,
     * nothing is logged.
     */
    private static void updateHostConfig(Bundle bundle) {
        HostConfig hostConfig = new HostConfig();
        hostConfig.setHost(bundle.getString("host"));
        hostConfig.setUnionHost(bundle.getString("union_host"));
        DebugConfig.hostConfig = hostConfig;
    }

    // This method is responsible for starting the debug console.
    public static void startConsole() {
        // Returning here registers no receiver, so later console broadcasts go unheard.
        if (!DebugUtil.isDebugEnabled() || GDTADManager.getInstance().getAppContext() == null) {
            return;
        }

        // get the sdk cloud setting
        Object cloudSetting = GDTADManager.getInstance().getSM().getCloudSetting();
        // The cloud setting is sent as its toString text under "sdk_server_setting" before the
        // receiver is registered.
        if (cloudSetting != null) {
            Intent intent = new Intent("sdk_server_setting");
            intent.putExtra("sdkSetting", cloudSetting.toString());
            LocalBroadcastHelper.sendBroadcast(intent);
        }

        // Every call registers a new anonymous receiver, so calling startConsole twice would
        // handle each command twice.
        LocalBroadcastHelper.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getExtras can return null for an intent without extras; dispatchAction's null
                // check covers that case.
                DebugConsole.handleAction(intent.getExtras());
            }
        }, new IntentFilter("com.qq.e.console"));
        GDTLogger.e("控制后台启动！");
    }
}
