package com.tencent.ams.fusion.service.splash.data;

public interface SplashDataParser {
    com.tencent.ams.fusion.service.splash.data.SplashNetDataResponse parseRealTimeResponse(java.lang.Object p0);
}
