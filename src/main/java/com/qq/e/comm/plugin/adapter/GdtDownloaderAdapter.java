/*
 * Bridges Tangram download calls to the plugin's DownloadManagerApi module, which it looks up
 * through PublicApiHelper on every call. State queries fetch the manager's status word for a
 * package and test single flags with DownloadStatusUtil. The int-returning queries map a set flag
 * to 1 and a clear flag to -1. doDownloadAction and installDownload work on the current task held
 * by the AdDownloadTask singleton, so that task must be set first. Package-level calls key on the
 * package name and use the application context from GDTADManager, whatever context or URL the
 * caller passes.
 */
package com.qq.e.comm.plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.util.ApkFileUtils;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DownloadStatusUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.downloader.AdDownloadTask;
import com.tencent.ad.tangram.downloader.AdDownloaderAdapter;
import com.tencent.ad.tangram.downloader.IAdDownloader;
import com.tencent.ad.tangram.views.canvas.components.appbutton.AdAppBtnData;

import java.io.File;
import java.util.List;

public class GdtDownloaderAdapter implements AdDownloaderAdapter {

    @Override
    public IAdDownloader getDownloader() {
        // The adapter serves as its own IAdDownloader, so Tangram calls land directly on the
        // methods below.
        return this;
    }

    @Override
    public void doDownloadAction(Activity activity, Bundle extraData, String downloadId, int currentNetworkState) {
        AdDownloadTask adDownloadTask = AdDownloadTask.getInstance();
        DownloadTask task = (DownloadTask) adDownloadTask.getDownloadTask();
        // Does nothing when no current task has been set or no activity was supplied.
        if (task == null || activity == null) {
            return;
        }
        // Relies on isPkgDownloadPaused returning exactly 1 for the paused flag. A paused package
        // is resumed by package name with the same client type and operate code that pauseDownload
        // uses; any other state starts the task again.
        if (isPkgDownloadPaused(activity, task.getPackageName(), task.getTargetUrl()) == 1) {
            //	暂停状态，恢复下载
            DownloadOptions downloadOptions = new DownloadOptions();
            downloadOptions.setClientType(1);
            downloadOptions.setOperateCode(105);
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).resumeTask(task.getPackageName(), downloadOptions);
        } else {
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).start(task);
        }
    }

    @Override
    public void pauseDownload(String packageName, String url) {
        DownloadOptions downloadOptions = new DownloadOptions();
        downloadOptions.setClientType(1);
        downloadOptions.setOperateCode(105);
        // The URL argument is not used; the pause is keyed on the package name alone.
        PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).pauseTask(packageName, downloadOptions);
    }

    @Override
    public void registerListener(IAdDownloader.Callback listener) {
        // The callback is cast to ApkStatusListener, so a callback of another type throws
        // ClassCastException here; unregisterListener casts the same way.
        PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).addStatusListener((ApkStatusListener) listener);
    }

    @Override
    public void unregisterListener(IAdDownloader.Callback listener) {
        PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).removeStatusListener((ApkStatusListener) listener);
    }

    @Override
    public int getCurrentPkgDownloadProgress(Context context, String packageName, String downloadUrl) {
        return PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(GDTADManager.getInstance().getAppContext(), packageName);
    }

    @Override
    public boolean isPkgExist(Context context, String packageName, String downloadUrl) {
        // A package counts as existing when its status has the flag tested by hasFlag8, judged by
        // package name alone.
        return DownloadStatusUtil.hasFlag8(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(packageName));
    }

    @Override
    public int isPkgDownloadPaused(Context context, String packageName, String downloadUrl) {
        // Returns 1 when the hasFlag32 bit is set and -1 otherwise, never 0; doDownloadAction
        // relies on this to choose between resuming and starting.
        return DownloadStatusUtil.hasFlag32(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(packageName)) ? 1 : -1;
    }

    @Override
    public int isPkgDownloading(Context context, String packageName, String downloadUrl) {
        return DownloadStatusUtil.hasFlag4(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(packageName)) ? 1 : -1;
    }

    @Override
    public Object getDownloadInfoByUrl(String url) {
        // Scans the downloading-or-paused tasks in list order and returns the first task whose
        // target URL equals url. A null element ends the scan with null, even if a later task
        // would match.
        List<DownloadTask> tasks = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getDownloadingOrPausedTasks();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                if (task == null) {
                    return null;
                }
                if (task.getTargetUrl().equals(url)) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isCurrentPkgTask(Pair<String, String> appNamePkgName, Object object) {
        boolean flag = false;
        // Needs both strings of the pair to be non-empty and the object to be AdAppBtnData;
        // otherwise the result stays false. The task is looked up by the pair's second string.
        if (appNamePkgName != null && !TextUtils.isEmpty(appNamePkgName.first) && !TextUtils
                .isEmpty(appNamePkgName.second) && object instanceof AdAppBtnData) {
            DownloadTask task = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getTask(appNamePkgName.second);
            AdAppBtnData adAppBtnData = AdAppBtnData.class.cast(object);
            if (task != null) {
                // Any empty package name or app ID on either side gives false. For example, a task
                // with package "p" and app ID "7" matches button data holding "p" and "7" but not
                // "p" and "8".
                if (!(TextUtils.isEmpty(task.getPackageName()) || TextUtils.isEmpty(task.getAppId()) || TextUtils.isEmpty(adAppBtnData.packageName)
                        || TextUtils.isEmpty(adAppBtnData.mGdtAdAppId))) {
                    flag = task.getPackageName().equals(adAppBtnData.packageName) && task.getAppId().equals(adAppBtnData.mGdtAdAppId);
                }
            } else {
                return false;
            }
        }
        return flag;
    }

    @Override
    public int getProgress(Object adDownloadObject) {

        if (adDownloadObject == null) {
            GDTLogger.d("RemoteDownloadServiceImpl object is null");
        } else {
            GDTLogger.d("RemoteDownloadServiceImpl object is" + adDownloadObject.getClass().getName());
        }
        // Only a DownloadTask yields a real progress, looked up by its package name; null or any
        // other object gives 0.
        if (adDownloadObject instanceof DownloadTask) {
            DownloadTask apkDownloadTask = (DownloadTask) adDownloadObject;
            GDTLogger.d("RemoteDownloadServiceImpl not instance of ApkDownloadTask");
            int progress = PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).
                    getProgress(GDTADManager.getInstance().getAppContext(), apkDownloadTask.getPackageName());
            return progress;
        } else {
            GDTLogger.d("RemoteDownloadServiceImpl not instance of ApkDownloadTask");
            return 0;
        }
    }


    @Override
    public void installDownload(Object object) {
        AdDownloadTask adDownloadTask = AdDownloadTask.getInstance();
        // The instanceof test also rejects null, so installation only proceeds for a DownloadTask
        // held by the singleton.
        if (!(adDownloadTask.getDownloadTask() instanceof DownloadTask)) {
            return;
        }
        DownloadTask task = (DownloadTask) adDownloadTask.getDownloadTask();
        if (task == null) {
            return;
        }
        // Marks the task with actor 1 before installation is requested.
        task.putExtra("actor", 1);
        // Locates the downloaded APK from the cache download directory and the task, and hands
        // that file to the manager to install.
        File downloadedFile = ApkFileUtils.getApkFile(CacheFileUtil.getDownloadDir(), task);
        PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).installApp(GDTADManager.getInstance().getAppContext(), downloadedFile, task);
    }


}
