package com.tencent.ams.dsdk.data;

public class ModuleInfo {
    public java.lang.String getId() { return null; }
    public java.lang.String getMd5() { return null; }
    public java.lang.String getVersion() { return null; }
}
