/*
 * Connects the download card widget to the SDK's download manager, so that the card can start,
 * pause, resume, delete, install and open an advertised app and can show its status. Each card
 * action reads the package name from the DownloadInfo extra "pkgName" and forwards the call to the
 * download manager API, and mapApkStatus translates manager statuses into card status codes. The
 * ad JSON given at construction supplies the trace and product fields, the report urls and the
 * launch parameters that start and install attach to a DownloadTask. Status updates reach the card
 * only between registerDownloadStatusChangeListener and unregisterDownloadStatusChangeListener,
 * and only for this card's package. The context is held weakly, and getContext falls back to the
 * application context.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.NetworkType;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.OpenAppReporter;
import com.qq.e.comm.plugin.base.ad.launch.app.AppLaunchUtil;
import com.qq.e.comm.plugin.base.ad.model.AppInfo;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DownloadStatusUtil;
import com.qq.e.comm.plugin.util.EffectUrlUtil;
import com.qq.e.comm.plugin.util.IntentUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTExecutors;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.downloadcard.DownloadHandler;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;
import com.tencent.ams.fusion.widget.downloadcard.DownloadStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DownloadPageHandler implements ApkStatusListener, DownloadHandler {
    /**
     * Ad JSON that feeds stat events, report urls, launch parameters and the fields of the
     * DownloadTask built by startDownload.
     */
    private final JSONObject adInfo;
    /**
     * Held weakly so the context can be collected while this handler lives; getContext then falls
     * back to the application context.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Looked up once in the constructor and may be null, in which case the card actions return
     * false or report status 0.
     */
    private final PublicApi.DownloadManagerApi downloadManagerApi;
    /**
     * compareAndSet on this flag in register and unregister keeps this handler added to the
     * download manager at most once at a time.
     */
    private final AtomicBoolean listenerRegistered = new AtomicBoolean(false);
    /**
     * The card this handler reports for; onAPKStatusUpdate forwards only updates whose package
     * equals this info's "pkgName".
     */
    private final DownloadInfo downloadInfo;
    /**
     * Set by register and cleared by unregister; while it is null, status updates are dropped.
     */
    private DownloadStatusChangeListener statusListener;

    public DownloadPageHandler(JSONObject adInfo, DownloadInfo downloadInfo, Context context) {
        this.adInfo = adInfo;
        this.contextRef = new WeakReference<>(context);
        this.downloadInfo = downloadInfo;
        this.downloadManagerApi = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class);
    }

    /** Maps a download manager status to the download card's status code. */
    private int mapApkStatus(int status) {
        // Worked example: a manager status of 8 becomes 3, and any value other than 1, 4, 8, 16 or
        // 32 falls through to 0.
        if (status == 1) {
            return 5;
        }
        if (status == 4) {
            return 1;
        }
        if (status == 8) {
            return 3;
        }
        if (status == 16) {
            return 7;
        }
        if (status != 32) {
            return 0;
        }
        return 2;
    }

    /**
     * Null or empty action and message are replaced by "", so the formatted line never prints
     * "null" for them.
     */
    private void logError(String action, int errorType, String errorMsg) {
        String actionText = TextUtils.isEmpty(action) ? "" : action;
        String msgText = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
        GDTLogger.e(String.format(Locale.getDefault(), "%s action:%s,\terrorType:%d,\terrorMsg:%s", new Object[]{"DownloadPageHandler", actionText, Integer.valueOf(errorType), msgText}));
    }

    /**
     * Builds the event from the task when one is given and from the ad JSON otherwise, then tags
     * it with download_scene 5 and autodownload 2.
     */
    private void reportEvent(int eventId, DownloadTask downloadTask) {
        StatEvent event = downloadTask == null ? StatEventFactory.create(this.adInfo, null) : StatEventFactory.create(downloadTask, null);
        event.put("download_scene", 5);
        event.put("autodownload", 2);
        StatTracer.trackEvent(eventId, 0, event, null);
    }

    /** Builds the report urls keyed by report type, derived from the ad's effect url. */
    private JSONObject buildReportUrls(JSONObject json) {
        JSONObject reportUrls = new JSONObject();
        String effectUrl = JsonUtil.getString(json, "effect_url");
        String traceId = JsonUtil.getString(json, "traceid");
        // With an invalid effect url or an empty traceid the result is an empty object, so callers
        // still store a reportUrl entry, but it has no keys.
        if (!UrlValidator.isValidUrl(effectUrl) || TextUtils.isEmpty(traceId)) {
            return reportUrls;
        }
        // Keys "0" to "4" map to effect codes 5, 7, 6, 245 and 246, each built from the same
        // effect url and traceid.
        JsonUtil.put(reportUrls, "0", EffectUrlUtil.buildUrl(effectUrl, 5, traceId));
        JsonUtil.put(reportUrls, "1", EffectUrlUtil.buildUrl(effectUrl, 7, traceId));
        JsonUtil.put(reportUrls, "2", EffectUrlUtil.buildUrl(effectUrl, 6, traceId));
        JsonUtil.put(reportUrls, "3", EffectUrlUtil.buildUrl(effectUrl, 245, traceId));
        JsonUtil.put(reportUrls, "4", EffectUrlUtil.buildUrl(effectUrl, 246, traceId));
        return reportUrls;
    }

    /**
     * Returns the referenced context while it is alive, otherwise the application context from
     * GDTADManager.
     */
    private Context getContext() {
        WeakReference<Context> weakReference = this.contextRef;
        return (weakReference == null || weakReference.get() == null) ? GDTADManager.getInstance().getAppContext() : this.contextRef.get();
    }

    /**
     * Null and any type not listed below give 0; the rest map in order 2G=1, 3G=2, 4G=3, 5G=4 and
     * WIFI=5.
     */
    private int mapNetworkType(NetworkType networkType) {
        if (networkType == null) {
            return 0;
        }
        if (networkType == NetworkType.NET_2G) {
            return 1;
        }
        if (networkType == NetworkType.NET_3G) {
            return 2;
        }
        if (networkType == NetworkType.NET_4G) {
            return 3;
        }
        if (networkType == NetworkType.NET_5G) {
            return 4;
        }
        return networkType == NetworkType.WIFI ? 5 : 0;
    }

    @Override
    public boolean deleteDownload(final DownloadInfo info) {
        if (info == null || this.downloadManagerApi == null) {
            return false;
        }
        GDTExecutors.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // The first event is sent before the lookup, without a task; the second is sent
                // only when a task was found.
                DownloadPageHandler.this.reportEvent(4001074, null);
                String pkgName = (String) info.getExtraInfo("pkgName");
                if (!TextUtils.isEmpty(pkgName)) {
                    DownloadTask task = DownloadPageHandler.this.downloadManagerApi.getTask(pkgName);
                    if (task != null) {
                        try {
                            DownloadPageHandler.this.downloadManagerApi.removeTaskAndDeleteFile(task.getTaskId());
                        } catch (Throwable th) {
                            GDTLogger.e(th.getMessage());
                        }
                        DownloadPageHandler.this.reportEvent(4001075, task);
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        MediaImageLoader.getInstance().load(url, imageView);
    }

    @Override
    public void getDownloadStatus(DownloadInfo info, DownloadStatusGetter downloadStatusGetter) {
        if (downloadStatusGetter != null) {
            if (info != null) {
                PublicApi.DownloadManagerApi managerApi = this.downloadManagerApi;
                if (managerApi != null) {
                    String pkgName = (String) info.getExtraInfo("pkgName");
                    if (TextUtils.isEmpty(pkgName)) {
                        logError("pauseDownload", 1, null);
                        return;
                    }
                    int convertStatus = mapApkStatus(this.downloadManagerApi.getStatus(pkgName));
                    // Status and progress are two separate reads from the manager, so they can
                    // come from slightly different moments.
                    int progress = this.downloadManagerApi.getProgress(pkgName);
                    DownloadStatus downloadStatus = new DownloadStatus(convertStatus);
                    downloadStatus.setProgress(progress);
                    downloadStatusGetter.onGetStatus(downloadStatus);
                    return;
                }
            }
            downloadStatusGetter.onGetStatus(new DownloadStatus(0));
        }
    }

    @Override
    public int getNetWorkType() {
        // No network gives 0 before the device network type is consulted.
        if (!AppUtil.isNetworkAvailable(getContext())) {
            return 0;
        }
        return mapNetworkType(GDTADManager.getInstance().getDeviceStatus().getNetworkType());
    }

    @Override
    public boolean installApp(DownloadInfo info) {
        if (info != null) {
            PublicApi.DownloadManagerApi managerApi = this.downloadManagerApi;
            if (managerApi != null) {
                String pkgName = (String) info.getExtraInfo("pkgName");
                if (TextUtils.isEmpty(pkgName)) {
                    logError("installApp", 1, null);
                    return false;
                }
                int status = this.downloadManagerApi.getStatus(pkgName);
                if (!DownloadStatusUtil.isDownloadCompleted(status)) {
                    logError("installApp", 3, String.format(Locale.getDefault(), "packageName:%s,status:%d", new Object[]{pkgName, Integer.valueOf(status)}));
                    return false;
                }
                File apkDir = CacheFileUtil.getApkDir();
                if (apkDir == null || !apkDir.exists()) {
                    logError("installApp", 4, null);
                    return false;
                }
                File file = new File(apkDir, pkgName + ".apk");
                if (!file.exists()) {
                    logError("installApp", 4, null);
                    return false;
                } else if (!SwitchConfig.isEnabled("report_install_app", 1, 1)) {
                    return this.downloadManagerApi.startInstallApk(getContext(), file);
                } else {
                    // On the switch-on path the task must exist, because the launch parameters and
                    // scene extras are stored on it before it is handed to installApp.
                    DownloadTask task = this.downloadManagerApi.getTask(pkgName);
                    if (task == null) {
                        logError("installApp", 3, null);
                        return false;
                    }
                    JSONObject launchParam = new JSONObject();
                    JSONObject ad = this.adInfo;
                    JsonUtil.put(launchParam, "customized_invoke_url", JsonUtil.getString(ad, "customized_invoke_url"));
                    JsonUtil.put(launchParam, "reportUrl", buildReportUrls(ad));
                    JsonUtil.put(launchParam, "adInfo", ad);
                    task.putExtra("launchParam", JsonUtil.stringify(launchParam));
                    task.putExtra("autoDownload", false);
                    task.putExtra("downloadScene", 5);
                    task.putExtra("actor", 2);
                    // When the switch asks for it and the ad's traceid differs from the task's
                    // click id, the click id is replaced and the task is persisted before the
                    // install starts.
                    if (SwitchConfig.shouldUpdateTaskBeforeInstall()) {
                        String traceId = JsonUtil.getString(ad, "traceid");
                        if (!TextUtils.equals(traceId, task.getClickId())) {
                            task.setClickId(traceId);
                            StringBuilder sb = new StringBuilder();
                            sb.append("[updateTaskInDbBeforeInstall] clickid change new :");
                            sb.append(traceId);
                            sb.append(" old ");
                            sb.append(task.getClickId());
                            GDTLogger.i(sb.toString());
                            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).updateTaskInDb(task);
                        }
                    }
                    // True here means the install was handed to the download manager. It says
                    // nothing about the install's outcome.
                    this.downloadManagerApi.installApp(getContext(), file, task);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAPKStatusUpdate(String pkgName, int status, int progress, long totalSize) {
        // The manager calls this for every package it tracks, so the package comparison below
        // keeps other apps' updates from reaching this card.
        if (this.statusListener != null && this.downloadInfo != null && pkgName != null) {
            if (pkgName.equals((String) this.downloadInfo.getExtraInfo("pkgName"))) {
                DownloadStatus downloadStatus = new DownloadStatus(mapApkStatus(status));
                downloadStatus.setProgress(progress);
                this.statusListener.onStatusChange(this.downloadInfo, downloadStatus);
            }
        }
    }

    @Override
    public boolean openApp(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        String deeplink = (String) info.getExtraInfo("deeplink");
        String pkgName = (String) info.getExtraInfo("pkgName");
        if (UrlValidator.isValidScheme(deeplink)) {
            Intent deeplinkIntent = AppLaunchUtil.createDeeplinkIntent(pkgName, deeplink, true);
            if (deeplinkIntent != null && IntentUtil.resolveActivity(getContext(), deeplinkIntent) != null) {
                boolean started;
                try {
                    getContext().startActivity(deeplinkIntent);
                    started = true;
                } catch (Throwable th) {
                    logError("openApp", 0, th.getMessage());
                    started = false;
                }
                // The open is reported only after startActivity returned without throwing.
                if (started) {
                    OpenAppReporter.getInstance().report(this.adInfo, 1, (String) info.getExtraInfo("posId"));
                    return true;
                }
            }
        }
        // Falls back to launching the installed app by its package name
        Intent launchIntent = AppLaunchUtil.getLaunchIntent(getContext(), pkgName, null, null);
        if (launchIntent != null && IntentUtil.resolveActivity(getContext(), launchIntent) != null) {
            try {
                getContext().startActivity(launchIntent);
            } catch (Throwable th2) {
                logError("openApp", 0, th2.getMessage());
                return false;
            }
            OpenAppReporter.getInstance().report(this.adInfo, 1, (String) info.getExtraInfo("posId"));
            return true;
        }
        return false;
    }

    @Override
    public boolean pauseDownload(DownloadInfo info) {
        if (info != null && this.downloadManagerApi != null) {
            String pkgName = (String) info.getExtraInfo("pkgName");
            if (TextUtils.isEmpty(pkgName)) {
                logError("pauseDownload", 1, null);
                return false;
            }
            DownloadOptions downloadOptions = new DownloadOptions();
            downloadOptions.setActionType(1);
            downloadOptions.setActionCode(102);
            return this.downloadManagerApi.pauseTask(pkgName, downloadOptions);
        }
        return false;
    }

    @Override
    public void registerDownloadStatusChangeListener(DownloadInfo info, DownloadStatusChangeListener downloadStatusChangeListener) {
        // Only the first call while unregistered takes effect. A later call with a different
        // listener is ignored until unregister resets the flag.
        if (info != null && this.downloadManagerApi != null && !TextUtils.isEmpty((String) info.getExtraInfo("pkgName")) && this.listenerRegistered.compareAndSet(false, true)) {
            this.statusListener = downloadStatusChangeListener;
            // The whole handler is registered, and updates arrive through onAPKStatusUpdate.
            this.downloadManagerApi.addStatusListener(this);
        }
    }

    @Override
    public boolean resumeDownload(DownloadInfo info) {
        if (info != null && this.downloadManagerApi != null) {
            String pkgName = (String) info.getExtraInfo("pkgName");
            if (TextUtils.isEmpty(pkgName)) {
                logError("resumeDownload", 1, null);
                return false;
            }
            DownloadOptions downloadOptions = new DownloadOptions();
            downloadOptions.setActionType(1);
            downloadOptions.setActionCode(102);
            return this.downloadManagerApi.resumeTask(pkgName, downloadOptions);
        }
        return false;
    }

    @Override
    public boolean showCustomDialog(String title, String message, String positiveText, DialogInterface.OnClickListener onPositiveClick, String negativeText, DialogInterface.OnClickListener onNegativeClick, DialogInterface.OnCancelListener onCancel) {
        return false;
    }

    @Override
    public boolean startDownload(DownloadInfo info) {
        if (info != null) {
            PublicApi.DownloadManagerApi managerApi = this.downloadManagerApi;
            if (managerApi != null) {
                String pkgName = (String) info.getExtraInfo("pkgName");
                if (TextUtils.isEmpty(pkgName)) {
                    logError("startDownload", 1, null);
                    return false;
                }
                String targetUrl = (String) info.getExtraInfo("targetUrl");
                if (TextUtils.isEmpty(targetUrl)) {
                    logError("startDownload", 2, null);
                    return false;
                }
                AppInfo appInfo = PackageInfoUtil.getAppInfo(this.adInfo);
                String traceId = JsonUtil.getString(this.adInfo, "traceid", "unknown");
                String productId = JsonUtil.getString(this.adInfo, "productid", "unknown");
                String cl = JsonUtil.getString(this.adInfo, "cl", "unknown");
                String effectUrl = JsonUtil.getString(this.adInfo, "effect_url", "unknown");
                String appName = TextUtils.isEmpty(appInfo.getAppName()) ? "unknown" : appInfo.getAppName();
                String iconUrl = UrlValidator.isValidUrl(appInfo.getIconUrl()) ? appInfo.getIconUrl() : "unknown";
                DownloadTask downloadTask = new DownloadTask(cl, productId, traceId, iconUrl, targetUrl, appName, pkgName, null, 0, effectUrl);
                // These extras differ from installApp's: autoDownload is 2 here and false there,
                // and actor is 1 here and 2 there.
                downloadTask.putExtra("autoDownload", 2);
                downloadTask.putExtra("downloadScene", 5);
                downloadTask.putExtra("actor", 1);
                JSONObject launchParam = new JSONObject();
                JSONObject ad = this.adInfo;
                JsonUtil.put(launchParam, "customized_invoke_url", JsonUtil.getString(ad, "customized_invoke_url"));
                JsonUtil.put(launchParam, "reportUrl", buildReportUrls(ad));
                JsonUtil.put(launchParam, "adInfo", ad);
                // Unlike the launch parameters built in installApp, these also set
                // download_task_identity and autoInstall to true.
                JsonUtil.put(launchParam, "download_task_identity", true);
                JsonUtil.put(launchParam, "autoInstall", true);
                downloadTask.putExtra("launchParam", JsonUtil.stringify(launchParam));
                this.downloadManagerApi.start(downloadTask);
                // True means the task was handed to the manager, not that the download succeeded.
                return true;
            }
        }
        return false;
    }

    @Override
    public void unregisterDownloadStatusChangeListener(DownloadInfo info) {
        // Removal is keyed by the card's package name together with this handler.
        if (info != null && this.downloadManagerApi != null) {
            String pkgName = (String) info.getExtraInfo("pkgName");
            if (!TextUtils.isEmpty(pkgName)) {
                // The flag is reset here, so a later register call on this instance adds the
                // listener again after an unregister.
                if (this.listenerRegistered.compareAndSet(true, false)) {
                    this.downloadManagerApi.removeStatusListener(pkgName, this);
                    // Cleared after removal, so any update that still arrives is dropped by
                    // onAPKStatusUpdate.
                    this.statusListener = null;
                }
            }
        }
    }
}
