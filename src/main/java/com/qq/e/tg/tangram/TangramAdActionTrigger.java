package com.qq.e.tg.tangram;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.apkdownloader.DownloaderFacade;
import com.qq.e.comm.plugin.base.ad.request.ExposureReporter;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.PingUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;
import com.qq.e.tg.tangram.action.TangramAdActionParams;
import com.qq.e.tg.tangram.action.TangramClickResult;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Actions the host triggers on an ad described by its SDK extension JSON: click, strict exposure,
 * device info for requests, and what is known about an ad's APK.
 */
public class TangramAdActionTrigger {
    public static final int STAT_CLICK = 3300001;
    public static final int STAT_EXPOSURE = 3300002;
    /** Folder (under the app's external files) where the SDK keeps downloaded APKs. */
    public static final String APK_DIR = "gdt_apk";

    private final Context context;

    TangramAdActionTrigger(Context context) {
        this.context = context;
    }

    private static JSONObject parse(String amsSdkExt) {
        try {
            return TextUtils.isEmpty(amsSdkExt) ? new JSONObject() : new JSONObject(amsSdkExt);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Reports the click ("click_report_url" of the ad JSON), opens the ad's landing page ("rl" or
     * "url") and tells the params' click callback how it went.
     */
    public boolean doClick(String amsSdkExt, String posId, View view, TangramAdActionParams params) {
        JSONObject ad = parse(amsSdkExt);
        StatTracer.trackEvent(STAT_CLICK, 0, null, ad);
        PingUtil.ping(ad.optString("click_report_url"));
        String url = ad.optString("rl", ad.optString("url", ""));
        TangramAdActionParams.ClickCallback cb = null;
        if (params != null && params.getClickCallback() != null) {
            cb = params.getClickCallback().get();
        }
        Context ctx = view != null ? view.getContext() : context;
        if (TextUtils.isEmpty(url) || ctx == null) {
            if (cb != null) {
                cb.onFail(new TangramClickResult(0, "no landing page", 1));
            }
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            if (cb != null) {
                cb.onSuccess(new TangramClickResult(1, "opened", 0));
            }
            return true;
        } catch (ActivityNotFoundException e) {
            GDTLogger.e("no activity for landing page " + url, e);
            if (cb != null) {
                cb.onFail(new TangramClickResult(0, "no activity for landing page", 2));
            }
            return false;
        }
    }

    /** Records the strict exposure of the ad and sends its exposure url ("apurl"). */
    public void onExposure(String amsSdkExt, String posId, View view, long durationMs, TangramAdActionParams params) {
        JSONObject ad = parse(amsSdkExt);
        ExposureReporter.report(ad.optString("apurl"), null, null);
        try {
            ad.put("posId", posId);
            ad.put("duration", durationMs);
        } catch (Exception ignored) {
            // keep what is there
        }
        StatTracer.trackEvent(STAT_EXPOSURE, (int) durationMs, null, ad);
    }

    /** The device info of a placement type (no login info). */
    public JSONObject getDeviceInfo(int posType) {
        JSONObject o = getDeviceInfo(null);
        try {
            o.put("pos_type", posType);
        } catch (Exception e) {
            GDTLogger.e("getDeviceInfo", e);
        }
        return o;
    }

    /** The TAID and OAID the host gave (GlobalSetting.setTGDeviceInfo); nulls when it gave none. */
    public android.util.Pair<String, String> getTaidAndOaid() {
        com.qq.e.comm.managers.status.TGDeviceInfo info = com.qq.e.comm.managers.setting.GlobalSetting.getTGDeviceInfo();
        return info == null ? new android.util.Pair<String, String>(null, null)
                : new android.util.Pair<>(info.getTaid(), info.getOaid());
    }

    /** The device info sent with ad requests, with the login of the params. */
    public JSONObject getDeviceInfo(TAGDeviceParams params) {
        JSONObject o = new JSONObject();
        try {
            o.put("os", "android");
            o.put("os_ver", Build.VERSION.RELEASE);
            o.put("api_level", Build.VERSION.SDK_INT);
            o.put("model", Build.MODEL);
            o.put("brand", Build.BRAND);
            o.put("sdk_ver", SDKStatus.getSDKVersion());
            o.put("opensdk_ver", SDKStatus.getSDKVersionCode());
            GDTADManager m = GDTADManager.getInstance();
            if (m.isInitialized()) {
                DeviceStatus ds = m.getDeviceStatus();
                o.put("conn", ds.getNetworkType().getNameValue());
                o.put("orientation", ds.getScreenOrientation());
                o.put("app_id", m.getAppStatus().getAPPID());
                o.put("pkg", m.getAppStatus().getAPPName());
            }
            LoadAdParams lp = params == null ? null : params.getLoadAdParams();
            if (lp != null) {
                o.put("login_type", lp.getLoginType().name());
                o.put("login_appid", lp.getLoginAppId());
                o.put("login_openid", lp.getLoginOpenid());
                o.put("media_source", lp.getMediaSource());
            }
        } catch (Exception e) {
            GDTLogger.e("getDeviceInfo", e);
        }
        return o;
    }

    /**
     * State of a package: status 1 when installed, else the status and progress of the SDK's
     * download task of the package (status 0 when there is none).
     */
    public MediaCustomDownloaderCallBackInfo getApkInfo(String pkgName) {
        MediaCustomDownloaderCallBackInfo info = new MediaCustomDownloaderCallBackInfo();
        info.pkgName = pkgName;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            info.status = pi != null ? 1 : 0;
            info.progress = pi != null ? 100 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            info.status = DownloaderFacade.getInstance().getStatus(pkgName);
            info.progress = DownloaderFacade.getInstance().getProgress(pkgName);
        }
        return info;
    }

    /** The APKs in the SDK's download folder: {"packageName", "filePath"} each. */
    public List<JSONObject> getDownloadedApkList(Context ctx) {
        List<JSONObject> out = new ArrayList<>();
        Context c = ctx != null ? ctx : context;
        File dir = c == null ? null : c.getExternalFilesDir(APK_DIR);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return out;
        }
        PackageManager pm = c.getPackageManager();
        for (File f : files) {
            if (!f.getName().endsWith(".apk")) {
                continue;
            }
            PackageInfo pi = pm.getPackageArchiveInfo(f.getAbsolutePath(), 0);
            JSONObject o = new JSONObject();
            try {
                o.put("packageName", pi == null ? "" : pi.packageName);
                o.put("filePath", f.getAbsolutePath());
            } catch (Exception ignored) {
                // cannot happen for strings
            }
            out.add(o);
        }
        return out;
    }
}
