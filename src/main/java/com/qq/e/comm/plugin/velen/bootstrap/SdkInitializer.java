/*
 * Keeps one process-wide initializer that connects the Velen event, log and task registries to
 * local bridge objects, then sets up the offline cache configuration. getInstance builds the
 * singleton lazily with double-checked locking. init does its work at most once: it checks a
 * volatile flag without the lock, then checks it again under the class lock. The registries are
 * given weak references to the three bridges. The initializer's own fields keep those bridges
 * strongly reachable for as long as the singleton lives.
 */
package com.qq.e.comm.plugin.velen.bootstrap;

import android.content.Context;

import com.qq.e.comm.plugin.velen.OfflineResourceManager;
import com.qq.e.comm.plugin.velen.event.EventListener2;
import com.qq.e.comm.plugin.velen.event.EventReporter;
import com.qq.e.comm.plugin.velen.log.LogHelper;
import com.qq.e.comm.plugin.velen.log.LogSink;
import com.qq.e.comm.plugin.velen.task.TaskExecutor;
import com.qq.e.comm.plugin.velen.task.TaskRegistry;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class SdkInitializer {
    /**
     * The field is volatile so that a thread passing the unlocked null check never sees a partly
     * constructed instance.
     */
    private static volatile SdkInitializer instance;
    private volatile boolean initialized = false;
    private EventListener2 statCallback = new StatReporter();
    private LogSink logCallback = new LogDelegate();
    private TaskExecutor taskExecutor = new TaskScheduler();

    private SdkInitializer() {

    }

    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    private void registerCallbacks() {
        EventReporter.register(new WeakReference<>(statCallback));
        LogHelper.register(new WeakReference<>(logCallback));
        TaskRegistry.register(new WeakReference<>(taskExecutor));
    }

    private void initCache(Context context) {
        OfflineResourceManager.CacheConfig.init(context);
    }

    public void init(Context context) {
        GDTLogger.i(String.format("init %b", initialized));
        if (initialized) {
            return;
        }
        synchronized (SdkInitializer.class) {
            if (!initialized) {
                // The flag is set before registration runs. If registerCallbacks or initCache
                // throws, later init calls still return early and nothing is retried.
                initialized = true;
                registerCallbacks();
                initCache(context);
            }
        }
    }
}
