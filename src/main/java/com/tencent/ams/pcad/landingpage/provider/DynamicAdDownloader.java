package com.tencent.ams.pcad.landingpage.provider;

import com.tencent.mtt.hippy.common.HippyMap;

/**
 * The host's app downloader, driven by the landing page (check, download, pause, install, launch).
 */
public interface DynamicAdDownloader {
    /** The app to download, as the page describes it (appData holds packageName and apkUrl). */
    interface DownloadInfo {
        HippyMap getAppData();

        HippyMap getReportData();

        HippyMap getDownloadConfig();
    }

    /** Where a download stands: the package, a status code and the progress in percent. */
    interface ProgressInfo {
        String getPackageName();

        int getStatus();

        int getProgress();
    }

    interface DownloadListener {
        void onDownloadChanged(ProgressInfo progressInfo);
    }

    void registerDownloadListener(DownloadInfo downloadInfo, DownloadListener listener);

    void unRegisterDownloadListener();

    ProgressInfo check(DownloadInfo downloadInfo);

    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void install(DownloadInfo downloadInfo);

    void launch(DownloadInfo downloadInfo);
}
