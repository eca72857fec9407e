package com.qq.e.tg.download.data;

public class MediaCustomDownloaderCallBackInfo {
    public int eCode;
    public java.lang.String eMsg;
    public org.json.JSONObject extInfo;
    public java.lang.String pkgName;
    public int progress;
    public int status;
    public java.lang.String taskId;
    public long totalSize;
}
