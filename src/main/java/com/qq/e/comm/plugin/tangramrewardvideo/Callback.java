package com.qq.e.comm.plugin.tangramrewardvideo;

public interface Callback {
    default void onDownloadComplete() {}
    default void onDownloadFailed(int p0) {}
    default void onDownloadPause() {}
    default void onDownloadResume() {}
    default void onDownloadStart() {}
    default void onDownloadUpdate(int p0, int p1) {}
    default void onDownloadUpdate(long p0, int p1) {}
    default void onFailure(int p0, java.lang.String p1) {}
    default void onResult(java.lang.Object p0) {}
    default void onResult(java.lang.String p0) {}
    default void onResult(java.util.Map<java.lang.String,java.lang.Object> p0) {}
    default void onResult(org.json.JSONObject p0) {}
}
