package com.tencent.ams.fusion.widget.downloadcard;

public interface DownloadHandler {
    boolean deleteDownload(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    void displayImage(java.lang.String p0, android.widget.ImageView p1);
    void getDownloadStatus(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0, com.tencent.ams.fusion.widget.downloadcard.DownloadHandler.DownloadStatusGetter p1);
    default void getDownloadStatus(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0, java.lang.Object p1) {}
    int getNetWorkType();
    boolean installApp(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    boolean openApp(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    boolean pauseDownload(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    void registerDownloadStatusChangeListener(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0, com.tencent.ams.fusion.widget.downloadcard.DownloadHandler.DownloadStatusChangeListener p1);
    default void registerDownloadStatusChangeListener(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0, java.lang.Object p1) {}
    boolean resumeDownload(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    boolean showCustomDialog(java.lang.String p0, java.lang.String p1, java.lang.String p2, android.content.DialogInterface.OnClickListener p3, java.lang.String p4, android.content.DialogInterface.OnClickListener p5, android.content.DialogInterface.OnCancelListener p6);
    boolean startDownload(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    void unregisterDownloadStatusChangeListener(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0);
    public static class DownloadStatus extends com.tencent.ams.fusion.widget.downloadcard.DownloadStatus {
    }
    public static class DownloadStatusChangeListener {
        public com.tencent.ams.fusion.widget.downloadcard.DownloadStatus onStatusChange(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0, com.tencent.ams.fusion.widget.downloadcard.DownloadStatus p1) { return null; }
    }
    public static class DownloadStatusGetter {
        public com.tencent.ams.fusion.widget.downloadcard.DownloadStatus onGetStatus(com.tencent.ams.fusion.widget.downloadcard.DownloadStatus p0) { return null; }
    }
}
