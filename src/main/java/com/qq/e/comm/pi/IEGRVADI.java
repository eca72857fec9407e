package com.qq.e.comm.pi;

public interface IEGRVADI {
    void cancelShowAd();
    void checkAndRemoveOldVideoCache();
    void cleanAdCache();
    void closeAdPage();
    void deleteOldVideoCache(android.content.Context p0, long p1);
    java.util.List<java.lang.String> getActivateAdKeys();
    java.lang.String getAdInfoByAdKey(java.lang.String p0);
    java.lang.String getCurrentAdData();
    int getECPM();
    java.lang.String getECPMLevel();
    long getExpireTimestamp();
    boolean getIsInteractiveAd();
    java.util.Map<java.lang.String,java.util.List<com.qq.e.comm.pi.TGRVOI>> getPosOrderListFromCache();
    boolean hasPreloadedAd(java.lang.String p0);
    boolean hasShown();
    boolean isNetworkSelectOrderTimeout();
    boolean isShownSuccess();
    void loadAD();
    void notifyNetworkSelectOrderTimeout();
    void onAdShow(com.qq.e.tg.rewardAD.TangramRewardAdManager.PosParams p0);
    void onS2SReward(boolean p0, java.lang.String p1, int p2);
    void preloadAd(android.content.Context p0, java.lang.String p1, com.qq.e.comm.constants.LoadAdParams p2, int p3);
    void reportEvent(int p0, int p1, java.util.Map<java.lang.String,java.lang.Object> p2);
    void setCloseDialogTips(java.lang.String p0, java.lang.String p1, java.lang.String p2);
    void setCustomAdDataGenerator(com.qq.e.comm.pi.ICustomAdDataGenerator p0);
    void setCustomDynamicData(java.lang.String p0);
    void setCustomExtraRewardInfo(java.lang.String p0);
    void setCustomGradientRewardInfo(java.lang.String p0);
    void setExposurePassThroughInfo(java.util.Map p0);
    void setGainRewardTime(int p0);
    void setLeftTopTips(java.lang.String p0, java.lang.String p1, java.lang.String p2);
    void setLoadAdParams(com.qq.e.comm.constants.LoadAdParams p0);
    void setOneMoreAdTips(java.lang.String p0);
    void setPageCloseDialogTips(java.lang.String p0, java.lang.String p1, java.lang.String p2);
    void setPageTopTips(java.lang.String p0, java.lang.String p1);
    void setRewardDialogContentViewHolder(com.qq.e.tg.rewardAD.RewardDialogContentViewHolder p0);
    void setVideoVolumeOn(boolean p0);
    void showAD();
    void showAD(android.content.Context p0, java.lang.String p1, com.qq.e.tg.rewardAD.TangramRewardAdManager.PosParams p2, com.qq.e.tg.rewardAD.TangramRewardAdManager.TangramRewardAdCallback p3);
    void showLoadedAd(java.lang.String p0, com.qq.e.tg.rewardAD.TangramRewardAdManager.PosParams p1, int p2);
    void showLocalOrder(java.lang.String p0, com.qq.e.tg.rewardAD.TangramRewardAdManager.PosParams p1);
    void updateNativeOrderCache(java.lang.String p0, java.lang.String[] p1);
    public static class RewardVideoDownloadListener {
        public RewardVideoDownloadListener() {}
        public RewardVideoDownloadListener(com.qq.e.comm.plugin.tangramrewardvideo.data.RewardAdData p0, boolean p1) {}
        public void setAdListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl p0) {}
        public void setCacheListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardDynamicActivityDelegate p0) {}
        public void setProgressListener(com.qq.e.comm.plugin.tangramrewardvideo.DownloadProgressCallback p0) {}
    }
}
