package com.tencent.ams.fusion.service.thread;

import com.tencent.ams.fusion.service.Service;

/**
 * The threads the fusion splash SDK runs its work on.
 */
public interface ThreadService extends Service {
    void runOnBackgroundThread(Runnable runnable);

    void runOnCachedThread(Runnable runnable);

    void runOnImmediateThread(Runnable runnable);

    void runOnResourceDownloadThread(Runnable runnable);

    void runOnScheduledThread(Runnable runnable, long delayMillis);

    void runOnUIThread(Runnable runnable);

    void runOnUIThreadDelay(Runnable runnable, long delayMillis);
}
