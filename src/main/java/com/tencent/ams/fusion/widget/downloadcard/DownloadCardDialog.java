package com.tencent.ams.fusion.widget.downloadcard;

public class DownloadCardDialog {
    public DownloadCardDialog() {}
    public DownloadCardDialog(android.content.Context p0) {}
    public void setCancelable(boolean p0) {}
    public void setCanceledOnTouchOutside(boolean p0) {}
    public void setDownloadHandler(com.qq.e.comm.plugin.base.ad.clickcomponent.download.DownloadPageHandler p0) {}
    public void setDownloadInfo(com.tencent.ams.fusion.widget.downloadcard.DownloadInfo p0) {}
    public void setListener(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.DownloadPageController p0) {}
    public void setOnDismissListener(com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.DownloadPageController p0) {}
    public void setThemeColor(int p0) {}
    public void show() {}
}
