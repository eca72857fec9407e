/*
 * Receives the app's activity lifecycle events, keeps the tracker's current activity and a count
 * of started activities, and forwards each event to every callback in
 * ActivityStateTracker.lifecycleCallbacks. The count drives foreground state: its step from 0 to 1
 * sets ActivityStateTracker.foreground and calls onAppForeground on the strong and soft listener
 * sets, and its step from 1 to 0 clears the flag and calls onAppBackground. registerLifecycle
 * creates the dispatcher, so counting starts at registration. Forwarding in each handler runs
 * inside a try block: a listener or callback that throws is logged under "StateUtils" and ends
 * delivery of that event to everything after it.
 */
package com.norratra.ad.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norratra.ad.asset.ThrowableLogger;
import com.norratra.ad.logging.AdDebugLogger;
import com.norratra.ad.log2.CoreLog;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Only currentActivity is per instance; the callback and listener sets read here are static on
     * ActivityStateTracker.
     */
    public final ActivityStateTracker tracker;
    /**
     * Started minus stopped activities, so switching screens never reads as background: A starts
     * (1, foreground), B starts (2), A stops (1), B stops (0, background).
     */
    public int startedCount;

    public ActivityLifecycleDispatcher(ActivityStateTracker activityStateTracker) {
        this.tracker = activityStateTracker;
        this.startedCount = 0;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Held by SoftReference, so this reference alone does not keep the activity from being
        // collected under memory pressure.
        this.tracker.currentActivity = new SoftReference<>(activity);
        // With no callbacks there is nothing to forward; the current-activity update above has
        // already run.
        if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
            return;
        }
        try {
            // Iteration walks a snapshot of the CopyOnWriteArraySet, so a callback may add or
            // remove callbacks mid-delivery; null entries are skipped.
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivityCreated(activity, bundle);
                }
            }
        } catch (Throwable th) {
            // The error is logged instead of propagating into the framework's lifecycle dispatch.
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        SoftReference<Activity> softReference = this.tracker.currentActivity;
        // Cleared only if the destroyed activity is the current one, by identity: after A is
        // replaced by B (created, current = B), A's later destroy leaves B current.
        if (softReference != null && softReference.get() == activity) {
            this.tracker.currentActivity = null;
        }
        if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
            return;
        }
        try {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivityDestroyed(activity);
                }
            }
        } catch (Throwable th) {
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        // Pause and save-instance-state change no tracker state and are only forwarded.
        if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
            return;
        }
        try {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivityPaused(activity);
                }
            }
        } catch (Throwable th) {
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        // Resume also sets it, so returning to an older activity makes that activity current
        // again.
        this.tracker.currentActivity = new SoftReference<>(activity);
        if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
            return;
        }
        try {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivityResumed(activity);
                }
            }
        } catch (Throwable th) {
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
            return;
        }
        try {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivitySaveInstanceState(activity, bundle);
                }
            }
        } catch (Throwable th) {
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        this.startedCount++;
        AdDebugLogger.logAppendInt(new StringBuilder("onActivityStarted "), this.startedCount, "StateUtils");
        int count = this.startedCount;
        if (count == 1) {
            ActivityStateTracker.foreground = true;
        }
        try {
            if (count == 1) {
                CopyOnWriteArraySet<ForegroundListener> listeners = ActivityStateTracker.foregroundListeners;
                // Order is strong listeners, then soft listeners, then lifecycle callbacks.
                if (listeners != null && listeners.size() > 0) {
                    for (ForegroundListener listener : listeners) {
                        if (listener != null) {
                            listener.onAppForeground();
                        }
                    }
                }
            }
            if (this.startedCount == 1) {
                CopyOnWriteArraySet<SoftReference<ForegroundListener>> softListeners = ActivityStateTracker.softForegroundListeners;
                if (softListeners != null && softListeners.size() > 0) {
                    for (SoftReference<ForegroundListener> listenerRef : softListeners) {
                        // A reference whose listener was collected is skipped but stays in the
                        // set.
                        if (!(listenerRef == null || listenerRef.get() == null)) {
                            listenerRef.get().onAppForeground();
                        }
                    }
                }
            }
            // This empty check comes after the listener calls, unlike the other handlers, so
            // foreground changes are announced even with no lifecycle callbacks registered.
            if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
                return;
            }
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivityStarted(activity);
                }
            }
        } catch (Throwable th) {
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        // Decremented before the check, so the stopping activity no longer counts.
        int newCount = this.startedCount - 1;
        this.startedCount = newCount;
        AdDebugLogger.logAppendInt(new StringBuilder("onActivityStopped "), newCount, "StateUtils");
        int count = this.startedCount;
        // Only reaching 0 marks the app background; any other decrement just forwards the event.
        if (count == 0) {
            ActivityStateTracker.foreground = false;
        }
        try {
            if (count == 0) {
                CopyOnWriteArraySet<ForegroundListener> listeners = ActivityStateTracker.foregroundListeners;
                if (listeners != null && listeners.size() > 0) {
                    CoreLog.info("StateUtils", "onBackGround:" + listeners.size());
                    for (ForegroundListener listener : listeners) {
                        if (listener != null) {
                            listener.onAppBackground();
                        }
                    }
                }
            }
            if (this.startedCount == 0) {
                CopyOnWriteArraySet<SoftReference<ForegroundListener>> softListeners = ActivityStateTracker.softForegroundListeners;
                if (softListeners != null && softListeners.size() > 0) {
                    CoreLog.info("StateUtils", "soft onBackGround:" + softListeners.size());
                    for (SoftReference<ForegroundListener> listenerRef : softListeners) {
                        if (!(listenerRef == null || listenerRef.get() == null)) {
                            listenerRef.get().onAppBackground();
                        }
                    }
                }
            }
            // Same ordering as in onActivityStarted: background listeners run even with no
            // lifecycle callbacks registered.
            if (ActivityStateTracker.hasNoCallbacks(this.tracker)) {
                return;
            }
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : ActivityStateTracker.lifecycleCallbacks) {
                if (activityLifecycleCallbacks != null) {
                    activityLifecycleCallbacks.onActivityStopped(activity);
                }
            }
        } catch (Throwable th) {
            ThrowableLogger.logThrowable(th, new StringBuilder("error msg: "), "StateUtils");
        }
    }
}
