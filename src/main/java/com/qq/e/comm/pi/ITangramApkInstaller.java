package com.qq.e.comm.pi;

public class ITangramApkInstaller {
    public boolean installApk(java.lang.String p0) { return false; }
}
