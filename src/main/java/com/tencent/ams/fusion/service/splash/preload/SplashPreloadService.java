package com.tencent.ams.fusion.service.splash.preload;

public class SplashPreloadService {
}
