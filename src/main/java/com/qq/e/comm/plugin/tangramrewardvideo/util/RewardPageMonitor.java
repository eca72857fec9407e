/*
 * Measures how long one activity stays paused, and on its next resume hands that duration,
 * together with a pending click type, to the delegate. startMonitoring registers one app-wide
 * lifecycle callback. Each callback compares the activity it receives with the weakly held target
 * and ignores any other activity. A pause records the time, and the resume reports and then resets
 * it. When the target is destroyed, the callback unregisters itself through the target's
 * Application.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.tangramrewardvideo.BaseActivityDelegate;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class RewardPageMonitor
{
    /**
     * Held weakly so the monitor does not keep the page alive; once it is collected, getActivity
     * returns null and no callback matches any more.
     */
    private final WeakReference<Activity> activityRef;
    private final BaseActivityDelegate listener;
    private boolean isPaused = false;
    /**
     * Zero means no pause is pending, so a resume without an earlier pause reports nothing.
     */
    private long pauseTime = 0L;
    /**
     * Zero means no click is pending; any other value is consumed by the next resume after a pause
     * of the target.
     */
    private int clickType = 0;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public RewardPageMonitor(Activity activity, BaseActivityDelegate listener)
    {
        lifecycleCallbacks = null;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    private void registerActivityLifecycle()
    {
        try
        {
            Context cxt = GDTADManager.getInstance().getAppContext();
            Application mApplication = cxt == null ? null : (Application) cxt.getApplicationContext();
            if (mApplication == null)
            {
                return;
            }
            // Registers only while no callback is held, so repeated startMonitoring calls do not
            // add duplicates.
            if (lifecycleCallbacks == null)
            {
                mApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
                    {
                        GDTLogger.d("RewardPageMonitor: onActivityCreated, activity: " + activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity)
                    {
                        Activity ref = getActivity();
                        // equals against a null ref is false, so nothing happens after the target
                        // has been collected.
                        if (activity.equals(ref))
                        {
                            unregisterCallbacks();
                        }
                        GDTLogger.d("RewardPageMonitor: onActivityDestroyed, activity: " + activity + ", ref: " + ref);
                    }

                    @Override
                    public void onActivityPaused(Activity activity)
                    {
                        Activity ref = getActivity();
                        if (activity.equals(ref))
                        {
                            isPaused = true;
                            // elapsedRealtime keeps counting through deep sleep and ignores
                            // wall-clock changes, so the measured gap stays correct either way.
                            pauseTime = SystemClock.elapsedRealtime();
                        }
                        GDTLogger.d("RewardPageMonitor: onActivityPaused, activity: " + activity + ", ref: " + ref);
                    }

                    @Override
                    public void onActivityResumed(Activity activity)
                    {
                        Activity ref = getActivity();
                        if (activity.equals(ref))
                        {
                            isPaused = false;
                            if (pauseTime != 0)
                            {
                                // time spent away from the page since it was paused
                                long diffTime = SystemClock.elapsedRealtime() - pauseTime;
                                GDTLogger.d("RewardPageMonitor: condition triggered! st time = " + diffTime + "; clickType = " + clickType);
                                // With no click type set, the duration is dropped, but pauseTime
                                // is still reset below.
                                if (listener != null && clickType != 0)
                                {
                                    listener.updateSdkDynamicInfo(clickType, diffTime);
                                    clickType = 0;
                                }
                                // Reset so that a later resume without a new pause does not report
                                // the same gap again.
                                pauseTime = 0;
                            }
                        }
                        GDTLogger.d("RewardPageMonitor: onActivityResumed, activity: " + activity + ", ref: " + ref);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
                    {
                    }

                    @Override
                    public void onActivityStarted(Activity activity)
                    {
                        GDTLogger.d("RewardPageMonitor: onActivityStarted, activity: " + activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity)
                    {
                        GDTLogger.d("RewardPageMonitor: onActivityStopped, activity: " + activity + ", ref: " + getActivity());
                    }

                });
            }
        }
        catch (Throwable exc)
        {
            GDTLogger.e(exc.getMessage());
        }
    }

    private Activity getActivity()
    {
        return activityRef != null ? activityRef.get() : null;
    }

    private void unregisterCallbacks()
    {
        GDTLogger.d("RewardPageMonitor: unregisterActivityLifecycle");
        Activity activity = getActivity();
        // Unregisters through the target activity's Application, so the field is cleared only
        // while the activity is still reachable; after clearing, startMonitoring can register
        // again.
        Application mApplication = activity == null ? null : activity.getApplication();
        if (mApplication != null && lifecycleCallbacks != null)
        {
            mApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Stores the click type to be sent with the duration measured on the next pause-and-resume of
     * the target.
     */
    public void setClickType(int clickType)
    {
        this.clickType = clickType;
    }

    public void startMonitoring()
    {
        registerActivityLifecycle();
    }
}
