package com.tencent.ams.dsdk.core;

public class DKBundleManager {
    public static com.tencent.ams.dsdk.core.DKBundleManager getInstance() { return null; }
    public java.lang.String getModuleBundleFilePath(com.tencent.ams.dsdk.data.ModuleInfo p0) { return null; }
    public static java.lang.String getModuleVersion(java.lang.String p0) { return null; }
}
