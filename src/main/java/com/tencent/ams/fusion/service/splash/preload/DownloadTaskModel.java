package com.tencent.ams.fusion.service.splash.preload;


/** One resource download the splash preload runs, with what decides its priority. */
public interface DownloadTaskModel {
    String getAid();

    String getDownloadUrl();

    void setDownloadUrl(String downloadUrl);

    String getMd5();

    String getPlacementId();

    int getResType();

    String getTraceId();
}
