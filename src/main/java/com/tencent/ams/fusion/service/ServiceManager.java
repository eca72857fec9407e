package com.tencent.ams.fusion.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import com.tencent.ams.fusion.service.config.ConfigService;
import com.tencent.ams.fusion.service.data.DataService;
import com.tencent.ams.fusion.service.dynamic.DynamicService;
import com.tencent.ams.fusion.service.dynamic.impl.DynamicServiceImpl;
import com.tencent.ams.fusion.service.event.EventService;
import com.tencent.ams.fusion.service.event.impl.EventServiceImpl;
import com.tencent.ams.fusion.service.splash.data.FusionAdapterService;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService;
import com.tencent.ams.fusion.service.thread.ThreadService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Where the fusion splash SDK finds its services. The host registers its implementations by interface
 * (registerService); the SDK's own event bus, dynamic engine service and a plain thread service are there
 * from the start.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();
    private final EventService mEventService = new EventServiceImpl();
    private volatile DynamicService mDefaultDynamicService;
    private volatile ThreadService mDefaultThreadService;
    private volatile Context mAppContext;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void setAppContext(Context context) {
        mAppContext = context == null ? null : context.getApplicationContext();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /** Registers each implementation under its interface; a later registration replaces an earlier one. */
    public void registerService(List<Pair<Class<? extends Service>, Service>> services) {
        if (services == null) {
            return;
        }
        for (Pair<Class<? extends Service>, Service> pair : services) {
            if (pair != null && pair.first != null && pair.second != null) {
                mServices.put(pair.first, pair.second);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass) {
        return (T) mServices.get(serviceClass);
    }

    public EventService getEventService() {
        return mEventService;
    }

    public DynamicService getDynamicService() {
        DynamicService registered = getService(DynamicService.class);
        if (registered != null) {
            return registered;
        }
        if (mDefaultDynamicService == null) {
            synchronized (this) {
                if (mDefaultDynamicService == null) {
                    mDefaultDynamicService = new DynamicServiceImpl();
                }
            }
        }
        return mDefaultDynamicService;
    }

    public ThreadService getThreadService() {
        ThreadService registered = getService(ThreadService.class);
        if (registered != null) {
            return registered;
        }
        if (mDefaultThreadService == null) {
            synchronized (this) {
                if (mDefaultThreadService == null) {
                    mDefaultThreadService = new DefaultThreadService();
                }
            }
        }
        return mDefaultThreadService;
    }

    public ConfigService getConfigService() {
        return getService(ConfigService.class);
    }

    /** The host's store of preloaded splash orders, or null when none is registered. */
    public DataService getSplashCacheDataService() {
        return getService(SplashCacheDataService.class);
    }

    public FusionAdapterService getFusionAdapterService() {
        return getService(FusionAdapterService.class);
    }

    /** Threads used until the host registers its own ThreadService. */
    private static final class DefaultThreadService implements ThreadService {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private final ExecutorService mBackground = Executors.newSingleThreadExecutor();
        private final ExecutorService mCached = Executors.newCachedThreadPool();
        private final ExecutorService mDownload = Executors.newFixedThreadPool(2);
        private final ScheduledExecutorService mScheduled = Executors.newSingleThreadScheduledExecutor();

        @Override
        public void runOnBackgroundThread(Runnable runnable) {
            mBackground.execute(runnable);
        }

        @Override
        public void runOnCachedThread(Runnable runnable) {
            mCached.execute(runnable);
        }

        @Override
        public void runOnImmediateThread(Runnable runnable) {
            mCached.execute(runnable);
        }

        @Override
        public void runOnResourceDownloadThread(Runnable runnable) {
            mDownload.execute(runnable);
        }

        @Override
        public void runOnScheduledThread(Runnable runnable, long delayMs) {
            mScheduled.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mMain.post(runnable);
            }
        }

        @Override
        public void runOnUIThreadDelay(Runnable runnable, long delayMs) {
            mMain.postDelayed(runnable, delayMs);
        }
    }
}
