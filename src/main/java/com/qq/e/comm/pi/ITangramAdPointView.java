package com.qq.e.comm.pi;

public interface ITangramAdPointView {
    android.view.View createAdPointView();
    void downloadSource();
    void foldIcon();
    void onAdPointViewInitSuccess(com.qq.e.tg.tangram.pointservice.TGAdPointView p0);
    void setAdPointViewListener(com.qq.e.tg.tangram.pointservice.TGADPointViewListener p0);
    void setBottomMargin(int p0);
    void setFloatingIconDisable(boolean p0);
    void setIconExpandDownloadPath(java.lang.String p0);
    void setIconExpandLocalPath(java.lang.String p0);
    void setIconFoldDownloadPath(java.lang.String p0);
    void setIconFoldLocalPath(java.lang.String p0);
    void setTotalDuration(int p0);
    void setVideoDownloadPath(java.lang.String p0);
    void setVideoDuration(int p0);
    void setVideoLocalPath(java.lang.String p0);
    public static class NetworkResLoader {
    }
    public static class OlympicFloatingView {
    }
}
