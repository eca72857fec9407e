package com.qq.e.tg.download.interfaces;

public class ITangramDownloader {
    public com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo getTaskInDbByTaskId(java.lang.String p0) { return null; }
    public java.util.List<com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo> getTasksInDB() { return null; }
    public void pause(java.lang.String p0) {}
    public void remove(java.lang.String p0) {}
    public void resume(java.lang.String p0) {}
}
