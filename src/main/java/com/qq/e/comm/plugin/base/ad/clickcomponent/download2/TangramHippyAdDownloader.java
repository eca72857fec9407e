/*
 * Connects a Hippy landing page's download controls to the SDK download manager, keyed by the
 * package name read from each DownloadInfo's appData. The download method either resumes an
 * existing resumable task or starts a new ApkDownloadTask built from appData, reportData and the
 * ad JSON. The install, pause and launch methods act on that same package. Both polled status
 * (check) and pushed status (onAPKStatusUpdate) go through mapDownloadStatus.
 * registerDownloadListener stores one listener and one package name, and status updates are
 * forwarded only for that package until unRegisterDownloadListener clears the listener.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.ApkDownloadTask;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.launch.app.AppLaunchUtil;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi.DownloadManagerApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.DownloadStatusUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdDownloader;
import com.tencent.mtt.hippy.common.HippyMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TangramHippyAdDownloader implements ApkStatusListener, DynamicAdDownloader {

    /**
     * Ad JSON that supplies effect_url as the task key and customized_invoke_url as the deep link,
     * and is embedded whole in the launch parameter.
     */
    private JSONObject adInfo;
    /**
     * Only one listener and package pair is held; a later registration replaces both.
     */
    private DownloadListener downloadListener;
    private String registeredPkgName;

    public TangramHippyAdDownloader(JSONObject adInfo) {
        this.adInfo = adInfo;
    }

    // Maps the download manager's status codes to the Hippy downloader's status codes.
    private int mapDownloadStatus(int status) {
        // For example, 4 becomes 1 and 32 becomes 2, while any code not listed, including unknown
        // ones, becomes 0.
        switch (status) {
            case 1:
                return 5;
            case 4:
                return 1;
            case 8:
                return 3;
            case 32:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Returns null when no package name can be read. The returned object queries the download
     * manager on every getProgress or getStatus call, so its values stay live rather than being
     * fixed at creation.
     */
    public ProgressInfo check(DownloadInfo downloadInfo) {
        final String pkgName = getPackageNameFromInfo(downloadInfo);
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        return new ProgressInfo() {

            @Override
            public String getPackageName() {
                return pkgName;
            }

            @Override
            public int getProgress() {
                return PublicApiHelper.getModuleApi(DownloadManagerApi.class).getProgress(pkgName);
            }

            @Override
            public int getStatus() {
                return mapDownloadStatus(
                        PublicApiHelper.getModuleApi(DownloadManagerApi.class).getStatus(pkgName));
            }
        };
    }

    public void download(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            GDTLogger.d("TangramHippyAdDownloader download: downloadInfo is empty");
            return;
        }
        HippyMap appData = downloadInfo.getAppData();
        // Empty appData and empty reportData are logged separately, and both abort before any task
        // work begins.
        if (appData != null && appData.size() != 0) {
            HippyMap reportData = downloadInfo.getReportData();
            if (reportData != null && reportData.size() != 0) {
                String pkgName = appData.getString("packageName");
                String logo = appData.getString("logoUrl");
                String appName = appData.getString("name");
                String apkUrl = appData.getString("apkUrl");
                String traceId = reportData.getString("adId");
                // The task key falls back to an empty string when adInfo is not valid JSON.
                String taskKey = JsonUtil.isValid(this.adInfo)
                        ? this.adInfo.optString("effect_url") : "";
                String clickid = reportData.getString("clickId");
                String productid = reportData.getString("productId");
                if (TextUtils.isEmpty(pkgName)) {
                    GDTLogger.d("TangramHippyAdDownloader download: pkgname is empty");
                    return;
                }
                // An existing resumable task for this package is resumed, and the method returns
                // without creating a new task, so the URLs and names read above go unused in that
                // case.
                if (DownloadStatusUtil.isResumable(
                        PublicApiHelper.getModuleApi(DownloadManagerApi.class).getStatus(pkgName))) {
                    DownloadOptions options = new DownloadOptions();
                    options.setActionType(1);
                    options.setActionCode(102);
                    PublicApiHelper.getModuleApi(DownloadManagerApi.class).resumeTask(pkgName,
                            options);
                    return;
                }
                DownloadTask task = new ApkDownloadTask(traceId, productid, clickid, logo, apkUrl, appName,
                        pkgName, null, 0, taskKey);
                // Both flags stay false when the developer config is missing or empty.
                boolean autoInstall = false;
                boolean autoDownload = false;
                HippyMap developerConfig = downloadInfo.getDownloadConfig();
                if (developerConfig != null && developerConfig.size() != 0) {
                    autoInstall = developerConfig.getBoolean("autoInstall");
                    autoDownload = developerConfig.getBoolean("autoDownload");
                }
                // The flag is stored as an int: autoDownload true gives 1 and false gives 2.
                task.putIntExtra("autoDownload", !autoDownload ? 2 : 1);
                task.putIntExtra("downloadScene", 4);
                String customizedUrl = this.adInfo.optString("customized_invoke_url");
                JSONObject downloadParam = new JSONObject();
                // A JSONException is only logged, and the parameter is still sent with whatever
                // keys were already added.
                try {
                    downloadParam.put("customized_invoke_url", customizedUrl);
                    downloadParam.put("adInfo", this.adInfo);
                    downloadParam.put("download_task_identity", false);
                    downloadParam.put("autoInstall", autoInstall);
                } catch (JSONException e) {
                    GDTLogger.e(e.getMessage());
                }
                // The deep link, ad JSON and autoInstall flag travel to the download manager
                // inside this one JSON string.
                task.putStringExtra("launchParam", downloadParam.toString());
                PublicApiHelper.getModuleApi(DownloadManagerApi.class).start(task);
                return;
            }
            GDTLogger.d("TangramHippyAdDownloader download: reportData is empty");
            return;
        }
        GDTLogger.d("TangramHippyAdDownloader download: appData is empty");
    }

    public void install(DownloadInfo paramTMSDownloadInfo) {
        String pkgName = getPackageNameFromInfo(paramTMSDownloadInfo);
        if (TextUtils.isEmpty(pkgName)) {
            GDTLogger.d("TangramHippyAdDownloader install: pkgname is empty");
            return;
        }
        // Installation happens only if the manager already holds a task for this package;
        // otherwise the call does nothing.
        DownloadTask task = PublicApiHelper.getModuleApi(DownloadManagerApi.class).getTask(pkgName);
        if (task == null) {
            return;
        }
        PublicApiHelper.getModuleApi(DownloadManagerApi.class)
                .installApp(GDTADManager.getInstance().getAppContext(), task.getTaskId());
    }

    public void launch(DownloadInfo paramTMSDownloadInfo) {
        String pkgName = getPackageNameFromInfo(paramTMSDownloadInfo);
        if (TextUtils.isEmpty(pkgName)) {
            GDTLogger.d("TangramHippyAdDownloader launch: pkgname is empty");
            return;
        }
        Context context = GDTADManager.getInstance().getAppContext();
        Uri deepLinkUri = null;
        // The deep link is used only when it passes URL validation; otherwise null is passed, and
        // AppLaunchUtil builds the intent from the package name alone.
        String deepLink = this.adInfo.optString("customized_invoke_url");
        if (UrlValidator.isValidUrl(deepLink)) {
            deepLinkUri = Uri.parse(deepLink);
        }
        Intent intent = AppLaunchUtil.getLaunchIntent(context, pkgName, null, deepLinkUri);
        // A null intent means nothing is launched. startActivity failures are logged rather than
        // rethrown.
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
    }

    public void onAPKStatusUpdate(final String pkgname, final int status, final int progress,
            long fileSize) {
        // Updates are dropped unless a listener is set and the package matches the registered one
        // exactly, because the manager reports every package to this status listener.
        if (downloadListener == null || TextUtils.isEmpty(registeredPkgName) || !registeredPkgName
                .equals(pkgname)) {
            return;
        }
        // Unlike the object from check, this one returns the values captured from this callback.
        ProgressInfo progressInfo = new ProgressInfo() {

            @Override
            public int getProgress() {
                return progress;
            }

            @Override
            public int getStatus() {
                return mapDownloadStatus(status);
            }

            @Override
            public String getPackageName() {
                return pkgname;
            }
        };
        downloadListener.onDownloadChanged(progressInfo);
    }

    public void pause(DownloadInfo paramTMSDownloadInfo) {
        String pkgName = getPackageNameFromInfo(paramTMSDownloadInfo);
        if (TextUtils.isEmpty(pkgName)) {
            GDTLogger.d("TangramHippyAdDownloader pause: pkgname is empty");
            return;
        }
        // Uses the same action type and code as the resume path in download.
        DownloadOptions options = new DownloadOptions();
        options.setActionType(1);
        options.setActionCode(102);
        PublicApiHelper.getModuleApi(DownloadManagerApi.class).pauseTask(pkgName, options);
    }

    @Override
    public void registerDownloadListener(DownloadInfo paramTMSDownloadInfo,
            DownloadListener paramTMSDownloadListener) {
        // The package name is stored before it is validated. A failed registration therefore
        // clears the previous package, and onAPKStatusUpdate then forwards nothing.
        this.registeredPkgName = getPackageNameFromInfo(paramTMSDownloadInfo);
        if (TextUtils.isEmpty(registeredPkgName)) {
            GDTLogger.d("TangramHippyAdDownloader registerDownloadListener: pkgname is empty");
            return;
        }
        this.downloadListener = paramTMSDownloadListener;
        PublicApiHelper.getModuleApi(DownloadManagerApi.class).addStatusListener(this);
    }

    @Override
    public void unRegisterDownloadListener() {
        // registeredPkgName is kept, but the null listener alone is enough to stop forwarding in
        // onAPKStatusUpdate.
        this.downloadListener = null;
        PublicApiHelper.getModuleApi(DownloadManagerApi.class).removeStatusListener(this);
    }

    /**
     * Returns null for a null info, empty appData or empty packageName, and every caller treats
     * that null as a reason to stop.
     */
    private String getPackageNameFromInfo(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        HippyMap appData = info.getAppData();
        if (appData == null || appData.size() == 0) {
            GDTLogger.d(
                    "TangramHippyAdDownloader getPkgNameFromDownloadInfo: appData is empty");
            return null;
        }
        String pkgName = appData.getString("packageName");
        if (TextUtils.isEmpty(pkgName)) {
            GDTLogger.d(
                    "TangramHippyAdDownloader getPkgNameFromDownloadInfo: pkgName is empty");
            return null;
        }
        return pkgName;
    }
}
