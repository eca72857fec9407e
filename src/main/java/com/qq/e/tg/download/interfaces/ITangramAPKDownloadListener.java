package com.qq.e.tg.download.interfaces;

import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

/**
 * Host listener of APK download states (package, status, error code), set with
 * GlobalSetting.registerTangramAPKDownloadListener.
 */
public interface ITangramAPKDownloadListener {
    void onAPKStatusUpdate(MediaCustomDownloaderCallBackInfo info);
}
