package com.tencent.ams.dsdk.fodder;

public interface BundleEventListener {
    void onDownloadFinish(java.lang.String p0, int p1, long p2);
    void onDownloadStart(java.lang.String p0);
    void onRequestBundleConfigFinish(int p0, long p1);
    void onRequestBundleConfigStart();
    public @interface ErrorCode {
    }
}
