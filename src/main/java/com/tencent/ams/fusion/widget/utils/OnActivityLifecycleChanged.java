package com.tencent.ams.fusion.widget.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells listeners about the lifecycle changes of one activity each (the activity given when the
 * listener is added), through the application's activity lifecycle callbacks.
 */
public final class OnActivityLifecycleChanged {

    /** Lifecycle states passed to {@link OnActivityLifecycleChangedListener#onChanged(int)}. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityLifecycle {
        int CREATED = 1;
        int STARTED = 2;
        int PAUSED = 3;
        int RESUMED = 4;
        int STOPPED = 5;
        int DESTROYED = 6;
    }

    public interface OnActivityLifecycleChangedListener {
        void onChanged(@ActivityLifecycle int status);
    }

    private static final Map<OnActivityLifecycleChangedListener, WeakReference<Activity>> LISTENERS =
            new LinkedHashMap<>();
    private static Application registeredApp;

    private OnActivityLifecycleChanged() {
    }

    /** Watches activity for listener; a listener watches one activity at a time. */
    public static void addListener(Activity activity, OnActivityLifecycleChangedListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        synchronized (LISTENERS) {
            register(activity.getApplication());
            LISTENERS.put(listener, new WeakReference<>(activity));
        }
    }

    public static void removeListener(OnActivityLifecycleChangedListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    private static void register(Application app) {
        if (app == null || app == registeredApp) {
            return;
        }
        registeredApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatch(activity, ActivityLifecycle.CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                dispatch(activity, ActivityLifecycle.STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatch(activity, ActivityLifecycle.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatch(activity, ActivityLifecycle.PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                dispatch(activity, ActivityLifecycle.STOPPED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatch(activity, ActivityLifecycle.DESTROYED);
            }
        });
    }

    /** Calls, outside the lock, every listener that watches activity; drops those whose activity is gone. */
    private static void dispatch(Activity activity, @ActivityLifecycle int status) {
        List<OnActivityLifecycleChangedListener> targets = new ArrayList<>();
        synchronized (LISTENERS) {
            List<OnActivityLifecycleChangedListener> gone = new ArrayList<>();
            for (Map.Entry<OnActivityLifecycleChangedListener, WeakReference<Activity>> e : LISTENERS.entrySet()) {
                Activity watched = e.getValue().get();
                if (watched == null) {
                    gone.add(e.getKey());
                } else if (watched == activity) {
                    targets.add(e.getKey());
                }
            }
            for (OnActivityLifecycleChangedListener l : gone) {
                LISTENERS.remove(l);
            }
        }
        for (OnActivityLifecycleChangedListener l : targets) {
            l.onChanged(status);
        }
    }
}
