package com.tencent.ams.fusion.service.splash.data;

public class SplashRealTimeResponse {
}
