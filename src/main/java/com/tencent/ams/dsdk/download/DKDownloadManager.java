package com.tencent.ams.dsdk.download;

/**
 * The host's downloader a dynamic page starts app downloads with (the host's type is handed over as
 * is; the pages' download calls are made by the host's implementation).
 */
public interface DKDownloadManager {
}
