package com.qq.e.comm.plugin.tangramrewardvideo;

public class DownloadProgressCallback implements com.qq.e.comm.pi.ACTD {
    public DownloadProgressCallback() {}
    public DownloadProgressCallback(android.app.Activity p0) {}
    public void closePage() {}
    public int getECPM() { return 0; }
    public java.lang.String getECPMLevel() { return null; }
    public void onDownloadDirError() {}
    public void onReloadResult(boolean p0) {}
    public void onVideoCached() {}
    public void release() {}
    public void setCloseType(int p0) {}
}
