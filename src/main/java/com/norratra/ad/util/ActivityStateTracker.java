/*
 * Holds process-wide activity state that ActivityLifecycleDispatcher updates and other code reads:
 * lifecycle callbacks to forward, foreground listeners, the foreground flag and the current
 * activity. Nothing moves until registerLifecycle has registered a dispatcher, and before that
 * isForeground reports true. The sets are CopyOnWriteArraySets, so adding or removing from any
 * thread does not disturb an iteration in progress, and adding an equal object twice stores it
 * once.
 */
package com.norratra.ad.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityStateTracker {
    public static final CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArraySet<>();
    public SoftReference<Activity> currentActivity;
    /**
     * Starts true, so code asking before the first activity start sees foreground; the dispatcher
     * clears it when the started count reaches 0.
     */
    public static boolean foreground = true;
    /**
     * Volatile, so a registration on one thread is seen by callers on others; once it is true,
     * registerLifecycle does nothing.
     */
    public static volatile boolean initialized;

    public static final CopyOnWriteArraySet<ForegroundListener> foregroundListeners = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<SoftReference<ForegroundListener>> softForegroundListeners = new CopyOnWriteArraySet<>();

    public static final CopyOnWriteArraySet<SoftReference<ForegroundListener>> softListenerRefs = new CopyOnWriteArraySet<>();
    public static Boolean cachedFlag = null;

    public static final class Holder {
        public static final ActivityStateTracker INSTANCE = new ActivityStateTracker();
    }

    /** The tracker registered by {@link #registerLifecycle}; same as {@code Holder.INSTANCE}. */
    public static final ActivityStateTracker instance = Holder.INSTANCE;

    /** Stops delivering activity callbacks to the given callback. */
    public static void removeCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        lifecycleCallbacks.remove(activityLifecycleCallbacks);
    }

    public static void addCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> copyOnWriteArraySet = lifecycleCallbacks;
        if (copyOnWriteArraySet != null) {
            copyOnWriteArraySet.add(activityLifecycleCallbacks);
        }
    }

    public static void addListener(ForegroundListener foregroundListener) {
        CopyOnWriteArraySet<ForegroundListener> copyOnWriteArraySet = foregroundListeners;
        if (copyOnWriteArraySet != null) {
            copyOnWriteArraySet.add(foregroundListener);
        }
    }

    public static boolean hasNoCallbacks(ActivityStateTracker activityStateTracker) {
        CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> copyOnWriteArraySet = lifecycleCallbacks;
        return copyOnWriteArraySet == null || copyOnWriteArraySet.size() == 0;
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * Takes the Application from the context itself or from its application context and registers
     * one dispatcher; if none is found, initialized stays false and a later call can retry.
     */
    public final void registerLifecycle(Context context) {
        Application b;
        if (!initialized) {
            if (context instanceof Application) {
                b = (Application) context;
            } else {
                b = (Application) context.getApplicationContext();
            }
            if (b != null) {
                b.registerActivityLifecycleCallbacks(new ActivityLifecycleDispatcher(this));
                initialized = true;
            }
        }
    }

    public static void removeListener(ForegroundListener foregroundListener) {
        CopyOnWriteArraySet<ForegroundListener> copyOnWriteArraySet = foregroundListeners;
        if (copyOnWriteArraySet != null) {
            copyOnWriteArraySet.remove(foregroundListener);
        }
    }
}
