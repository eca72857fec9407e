package com.tencent.ams.dsdk.download;

/**
 * The downloader a dynamic page starts downloads with (the host supplies it through
 * DKCustomAbilityProvider.getDownloadManager). download hands back a downloader the page starts,
 * pauses, resumes or cancels; the callback hears its progress.
 */
public interface DKDownloadManager {

    /** The downloader of the request, or null when it cannot be downloaded. */
    IDownloader download(DownloadRequest request, Callback callback);

    /** One download. Status codes: see getDownloadStatus. */
    interface IDownloader {
        int STATUS_NONE = 0;
        int STATUS_PENDING = 1;
        int STATUS_DOWNLOADING = 2;
        int STATUS_COMPLETE = 3;
        int STATUS_FAILED = 4;
        int STATUS_PAUSED = 5;
        int STATUS_CANCELED = 6;
        int STATUS_RESUMED = 7;

        boolean start();

        boolean pause();

        boolean resume();

        boolean cancel();

        boolean isRunning();

        /** One of the STATUS_ codes. */
        int getDownloadStatus();

        /** Share downloaded, 0 to 1. */
        float getDownloadedProgress();
    }

    /** Progress of one download. */
    interface Callback {
        void onDownloadStart();

        /** Sizes as the downloader counts them (total and downloaded bytes, or total and percent). */
        void onDownloadUpdate(long total, long current);

        void onDownloadPause();

        void onDownloadResume();

        void onDownloadComplete();

        void onDownloadFailed(int errorCode);
    }
}
