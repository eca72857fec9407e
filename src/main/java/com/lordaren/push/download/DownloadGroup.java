package com.lordaren.push.download;

/**
 * Download managers by what they fetch; DownloadManager keeps one instance per group, indexed by ordinal.
 */
public enum DownloadGroup {
    MUSIC,
    PREFETCH,
    DOWNLOAD
}
