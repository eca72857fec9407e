package com.qq.e.comm.plugin.tangramrewardvideo;

public class RewardAdHandler {
    public static java.lang.Object cacheType;
    public void callbackFail(int p0, int p1) {}
    public static com.qq.e.comm.plugin.tangramrewardvideo.RewardAdHandler getInstanceById(int p0) { return null; }
    public void onAdClick() {}
    public void onAdShow(com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData p0) {}
    public void onAdShow(java.lang.Object p0) {}
    public void onPreloadTimeUp() {}
    public void setDialogPageRef(java.lang.ref.WeakReference<com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoCeilingDelegate> p0) {}
}
