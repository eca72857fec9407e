package com.tencent.ams.fusion.service.splash.data.cache;

public interface SplashCacheDataService {
    void abort(com.tencent.ams.fusion.service.data.DataRequest p0, com.tencent.ams.fusion.service.data.DataRequestHandler p1, boolean p2);
    java.lang.String getCacheDir(java.lang.String p0, boolean p1);
    java.lang.String getFileStorageName(java.lang.String p0);
    java.lang.String getResCacheDir(java.lang.String p0, boolean p1, int p2);
    default boolean isResourceReady(com.tencent.ams.fusion.service.splash.model.SplashOrder p0) { return false; }
    void put(com.tencent.ams.fusion.service.splash.data.SplashNetDataResponse p0);
    void requestAsync(com.tencent.ams.fusion.service.data.DataRequest p0, com.tencent.ams.fusion.service.data.DataRequestHandler p1);
    com.tencent.ams.fusion.service.data.DataResponse requestSync(com.tencent.ams.fusion.service.data.DataRequest p0);
    public static class SplashCacheDataResponse {
    }
    public static class SplashOrder {
    }
}
