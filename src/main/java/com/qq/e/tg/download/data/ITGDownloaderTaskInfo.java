package com.qq.e.tg.download.data;

public interface ITGDownloaderTaskInfo {
    java.lang.String getAppName();
    java.lang.String getAppTaskId();
    org.json.JSONObject getExtInfo();
    java.io.File getFilePath();
    java.lang.String getIconsUrl();
    java.lang.String getPkgName();
    java.lang.String getTargetUrl();
}
