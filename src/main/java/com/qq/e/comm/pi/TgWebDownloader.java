package com.qq.e.comm.pi;

/**
 * The media's own downloader for files a web page starts downloading (APKs); the SDK hands such
 * downloads to it when the media set one.
 */
public interface TgWebDownloader {

    /** Told when the download the media took over succeeded. */
    interface Callback {
        void onSuccess();
    }

    /**
     * Downloads url into saveDir/fileName (md5 to check, may be empty; downloadId the SDK's id of
     * the download). Answers whether the media took the download.
     */
    boolean doDownload(String url, String saveDir, String fileName, String md5, long downloadId, Callback callback);
}
