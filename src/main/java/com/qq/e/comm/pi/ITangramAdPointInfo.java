package com.qq.e.comm.pi;

public interface ITangramAdPointInfo {
    void noticeAdPointInstanceInitFailed(int p0);
    void noticeAdPointInstanceInitSuccess(com.qq.e.tg.tangram.pointservice.TGAdPointInfo p0);
    void onEnterBackground();
    void onEnterForeground();
    void requestAdPointService();
    void setAdPointInfoListener(com.qq.e.tg.tangram.pointservice.TGADPointInfoListener p0);
    void setAppSource(int p0);
    void setIsUseTestPointServiceEnv(boolean p0);
    void setLoadAdParams(com.qq.e.comm.constants.LoadAdParams p0);
    void stopAdPointService();
    void updatePointInfoAfterExposure(java.lang.String p0);
}
