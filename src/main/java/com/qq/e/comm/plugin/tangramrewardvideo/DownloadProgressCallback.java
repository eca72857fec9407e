package com.qq.e.comm.plugin.tangramrewardvideo;

/**
 * The reward video page as the ad delegate sees it: told how the download of its video goes, and
 * released or closed when the delegate closes all pages.
 */
public interface DownloadProgressCallback {
    /** The whole video is in the cache. */
    void onVideoCached();

    /** The cache folder for the video could not be made; the page plays the video online. */
    void onDownloadDirError();

    /** Bytes downloaded so far of max, and the same as a percentage (0..100). */
    void onDownloadProgress(long progress, long max, int percent);

    /** Frees the page's player and views without closing it. */
    void release();

    /** Why the page closes next (1: closed by the SDK). */
    void setCloseType(int closeType);

    void closePage();

    /** Whether loading another ad (reward again / one more) for the page failed. */
    void onReloadResult(boolean failed);

    /** ECPM of the ad the page shows. */
    int getECPM();

    String getECPMLevel();
}
