package com.qq.e.comm.pi;

public interface IDynamicCallback {
    void onFailure(int p0, java.lang.String p1);
    void onResult(java.lang.Object p0);
    public static class passthroughInfo {
        public passthroughInfo() {}
        public passthroughInfo(com.qq.e.comm.plugin.tangramrewardvideo.Callback p0, boolean p1) {}
    }
}
