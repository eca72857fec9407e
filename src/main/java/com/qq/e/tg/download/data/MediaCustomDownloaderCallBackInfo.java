package com.qq.e.tg.download.data;

import org.json.JSONObject;

/**
 * A task's state as a host-provided (custom) downloader reports it.
 */
public class MediaCustomDownloaderCallBackInfo {
    public String taskId;
    public String pkgName;
    public int progress;
    public long totalSize;
    public int status;
    public int eCode;
    public String eMsg;
    public JSONObject extInfo;
}
