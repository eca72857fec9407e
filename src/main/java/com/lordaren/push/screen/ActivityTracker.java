/*
 * Keeps a process-wide record of live activities through lifecycle callbacks. Each created
 * activity is pushed and each destroyed one removed, so the stack size counts the activities not
 * yet destroyed. Tracking starts only after register, which also fills the set of exempt view
 * classes.
 */
package com.lordaren.push.screen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public Stack<Activity> activityStack = new Stack<>();

    /**
     * 豁免的View类
     */
    public Set<Class<? extends View>> exemptViewClasses = new HashSet<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * WebView and SurfaceView are always exempt, and the caller's list, when not null, adds to
     * them. Because the classes are kept in a set, a repeated class is stored once.
     */
    public void register(Application app, List<Class<? extends View>> exemptViewClasses) {
        app.registerActivityLifecycleCallbacks(this);
        this.exemptViewClasses.add(WebView.class);
        this.exemptViewClasses.add(SurfaceView.class);
        if (null != exemptViewClasses) {
            this.exemptViewClasses.addAll(exemptViewClasses);
        }
    }

    /**
     * True when more than one activity has been created and not yet destroyed, whether or not it
     * is visible.
     */
    public boolean hasMultipleActivities() {
        return activityStack.size() > 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the first matching entry, and an activity that is not in the stack is ignored.
        activityStack.remove(activity);
    }

}
