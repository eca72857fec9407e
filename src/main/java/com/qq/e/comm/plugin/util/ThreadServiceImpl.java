/*
 * Implements ThreadService by handing each runnable to an ExecutorHolder executor or to
 * ThreadUtil2 for the UI thread. Every method catches and logs any Throwable, so a failed
 * submission never reaches the caller. The cached pool and the optional fixed download pool are
 * built lazily per instance, sized from GDTADManager's SM integer settings with fallback defaults.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.thread.ThreadService;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadServiceImpl implements ThreadService {
    private volatile ThreadPoolExecutor cachedExecutor = null;
    private volatile ThreadPoolExecutor downloadExecutor = null;

    /**
     * Returns the fusionDownloadMaxCount setting, or 50 when SM is null or the lookup throws.
     */
    private static int getMaxPoolSize() {
        int maxSize = 50;
        try {
            if (GDTADManager.getInstance().getSM() != null) {
                return GDTADManager.getInstance().getSM().getInteger("fusionDownloadMaxCount", maxSize);
            }
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl getThreadPoolMaxSize error:", e);
        }

        return maxSize;
    }

    /**
     * Returns the fusionDownloadCoreCount setting, or 10 when SM is null or the lookup throws.
     */
    private static int getCorePoolSize() {
        int coreSize = 10;
        try {
            if (GDTADManager.getInstance().getSM() != null) {
                return GDTADManager.getInstance().getSM().getInteger("fusionDownloadCoreCount", coreSize);
            }
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl getThreadPoolMaxSize error:", e);
        }

        return coreSize;
    }

    /**
     * Only a setting value of exactly 1 turns the fixed pool on. A missing SM or an error means
     * off.
     */
    private static boolean isFixedThreadPoolEnabled() {
        try {
            if (GDTADManager.getInstance().getSM() != null) {
                int state = GDTADManager.getInstance().getSM().getInteger("fusionDownloadUseFixedThreadPool",
                        0);
                return state == 1;
            }
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl isFusionDownloadUseFixedThreadPool error:", e);
        }

        return false;
    }

    @Override
    public void runOnBackgroundThread(Runnable runnable) {
        try {
            // The runnable runs without delay on the same scheduled executor that
            // runOnScheduledThread uses.
            ExecutorHolder.getScheduledExecutor().execute(runnable);
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnBackgroundThread error:", e);
        }
    }

    @Override
    public void runOnCachedThread(Runnable runnable) {
        try {
            if (cachedExecutor == null) {
                // The lock is class-wide but the field belongs to the instance, so each instance
                // creates its own pool once.
                synchronized (ThreadServiceImpl.class) {
                    if (cachedExecutor == null) {
                        cachedExecutor = ExecutorHolder.newCachedThreadPool("FusionAdCachedThreadPool");
                    }
                }
            }
            cachedExecutor.execute(runnable);
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnCachedThread error:", e);
        }
    }

    @Override
    public void runOnImmediateThread(Runnable runnable) {
        try {
            ExecutorHolder.getImmediateExecutor().execute(runnable);
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnImmediateThread error:", e);
        }
    }

    @Override
    public void runOnResourceDownloadThread(Runnable runnable) {
        try {
            // The switch is read again on each call. Once built, the fixed pool keeps the sizes
            // read at creation even if the settings change later.
            if (isFixedThreadPoolEnabled()) {
                if (downloadExecutor == null) {
                    synchronized (ThreadServiceImpl.class) {
                        if (downloadExecutor == null) {
                            int corePoolSize = getCorePoolSize();
                            int maxPoolSize = getMaxPoolSize();
                            GDTLogger.i("runOnResourceDownloadThread use fixed threadPool :" + maxPoolSize);
                            downloadExecutor = ExecutorHolder.newFixedThreadPool(corePoolSize, maxPoolSize, "FusionAdDownloadThreadPool");
                        }
                    }
                }
                downloadExecutor.execute(runnable);
            } else {
                // When the switch is off, tasks go to the holder's shared download executor
                // instead.
                ExecutorHolder.getDownloadExecutor().execute(runnable);
            }
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnResourceDownloadThread error:", e);
        }
    }

    @Override
    public void runOnScheduledThread(Runnable runnable, long delayMillis) {
        try {
            // The delay is in milliseconds.
            ExecutorHolder.getScheduledExecutor().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnScheduledThread error:", e);
        }
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        try {
            ThreadUtil2.runOnUiThread(runnable);
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnUIThread error:", e);
        }
    }

    @Override
    public void runOnUIThreadDelay(Runnable runnable, long delayMillis) {
        try {
            ThreadUtil2.runOnUiThreadDelayed(runnable, delayMillis);
        } catch (Throwable e) {
            GDTLogger.e("TGExecutorsImpl runOnUIThreadDelay error:", e);
        }
    }
}
