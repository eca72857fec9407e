package com.tencent.ams.fusion.service.thread;

public interface ThreadService {
    void runOnBackgroundThread(java.lang.Runnable p0);
    void runOnCachedThread(java.lang.Runnable p0);
    void runOnImmediateThread(java.lang.Runnable p0);
    void runOnResourceDownloadThread(java.lang.Runnable p0);
    void runOnScheduledThread(java.lang.Runnable p0, long p1);
    void runOnUIThread(java.lang.Runnable p0);
    void runOnUIThreadDelay(java.lang.Runnable p0, long p1);
}
