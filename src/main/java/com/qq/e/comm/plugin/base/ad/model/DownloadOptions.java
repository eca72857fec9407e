package com.qq.e.comm.plugin.base.ad.model;

public class DownloadOptions {
    public int getActCode() { return 0; }
    public java.lang.Object getActor() { return null; }
    public void setActionCode(int p0) {}
    public void setActionType(int p0) {}
    public void setActor(int p0) {}
    public void setClientType(int p0) {}
    public void setDownloadScene(int p0) {}
    public void setOperateCode(int p0) {}
}
