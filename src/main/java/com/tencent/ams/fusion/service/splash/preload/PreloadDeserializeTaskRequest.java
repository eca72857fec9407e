package com.tencent.ams.fusion.service.splash.preload;

public class PreloadDeserializeTaskRequest {
    public boolean isHotLaunch() { return false; }
}
