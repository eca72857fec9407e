package com.qq.e.tg.download.data;

import org.json.JSONObject;

import java.io.File;

/**
 * What a host-provided (custom) downloader reads from an APK download task.
 */
public interface ITGDownloaderTaskInfo {
    String getAppTaskId();

    String getIconsUrl();

    String getAppName();

    String getPkgName();

    String getTargetUrl();

    JSONObject getExtInfo();

    File getFilePath();
}
