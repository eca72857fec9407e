package com.tencent.ams.fusion.service.splash.preload.task;

public class PreloadDeserializeTask {
    public com.tencent.ams.fusion.service.splash.preload.PreloadDeserializeTaskResponse execute() { return null; }
    public java.lang.String getDate() { return null; }
    public java.lang.String getPlacementId() { return null; }
    public long getTimeout() { return 0L; }
    public boolean isHotLaunch() { return false; }
    public void setPreloadTaskRequest(com.tencent.ams.fusion.service.splash.preload.PreloadDeserializeTaskRequest p0) {}
}
