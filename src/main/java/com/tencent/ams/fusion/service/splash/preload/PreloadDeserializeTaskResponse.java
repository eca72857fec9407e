package com.tencent.ams.fusion.service.splash.preload;

public class PreloadDeserializeTaskResponse {
    public int getFailReason() { return 0; }
    public boolean getPreloadInfo() { return false; }
}
