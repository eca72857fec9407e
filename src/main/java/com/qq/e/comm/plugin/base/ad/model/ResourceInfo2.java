package com.qq.e.comm.plugin.base.ad.model;

public class ResourceInfo2 {
    public java.lang.String getPageId() { return null; }
    public java.lang.String getUrl() { return null; }
}
