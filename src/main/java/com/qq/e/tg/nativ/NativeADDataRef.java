package com.qq.e.tg.nativ;

public interface NativeADDataRef {
    boolean equalsAdData(com.qq.e.tg.nativ.NativeADDataRef p0);
    double getAPPPrice();
    int getAPPScore();
    int getAPPStatus();
    int getAdPatternType();
    java.lang.String getDesc();
    long getDownloadCount();
    int getECPM();
    java.lang.String getECPMLevel();
    java.lang.String getIconUrl();
    java.util.List<java.lang.String> getImgList();
    java.lang.String getImgUrl();
    int getPictureHeight();
    int getPictureWidth();
    int getProgress();
    java.lang.String getTitle();
    boolean isAPP();
    void negativeFeedback();
    void onClicked(android.view.View p0);
    void onExposured(android.view.View p0);
}
