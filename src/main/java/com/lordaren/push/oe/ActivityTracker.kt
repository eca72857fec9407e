/*
 * Follows every activity lifecycle callback, forwarding each to LifecycleDispatcher and keeping
 * ActivityHolder's weak reference pointed at the current foreground activity. That shared
 * reference decides session boundaries. A start is reported to RecordDispatcher when an activity
 * starts while nothing is tracked. An end is reported when the tracked activity itself stops or is
 * destroyed, after which the reference is cleared. Pre-resume is forwarded exactly once per
 * resume: from onActivityStarted below Q, and from the platform's own pre-resume callback on Q and
 * later.
 */
package com.lordaren.push.oe

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.lordaren.push.host.ActivityHolder
import com.lordaren.push.route.LifecycleDispatcher
import com.lordaren.push.se.RecordDispatcher
import com.lordaren.push.flutter3.getRouteSettings
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Exposed as a plain static field so Java code can read ActivityTracker.instance directly,
         * without a companion accessor.
         */
        @JvmField
        val instance: ActivityTracker = ActivityTracker()
    }

    /**
     * Nothing is recorded when the activity's intent yields no route settings. It is called only
     * when the tracked reference is empty.
     */
    fun dispatchIntentStart(it: Activity) {
        it.intent.getRouteSettings()?.let {
            RecordDispatcher.dispatchStart(it)
        }
    }

    /**
     * Ends the session with the same route settings that dispatchIntentStart read from the intent,
     * so both sides describe the same record.
     */
    fun dispatchIntentEnd(it: Activity) {
        it.intent.getRouteSettings()?.let {
            RecordDispatcher.dispatchEnd(it)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        "onActivityCreated: ".plus(activity)
        LifecycleDispatcher.onActivityCreated(activity, savedInstanceState)
        // With no tracked activity the reference stays empty, so onActivityStarted dispatches the start
        if (ActivityHolder.currentActivityRef()?.get() != null) {
            ActivityHolder.updateActivityRef(WeakReference(activity))
        }
    }

    override fun onActivityStarted(activity: Activity) {
        "onActivityStarted: ".plus(activity)
        // No tracked activity yet: this one starts a new foreground session
        if(ActivityHolder.currentActivityRef()?.get() == null){
            dispatchIntentStart(activity)
        }
        LifecycleDispatcher.onActivityStarted(activity)
        // Below Q the platform has no pre-resume callback, so forward it from here
        if (LifecycleDispatcher.getSdkVersion() < Build.VERSION_CODES.Q) {
            LifecycleDispatcher.onActivityPreResumed(activity)
        }
        // The reference must be set after the emptiness check above; setting it first would make
        // the check fail and suppress the start. Example: A starts (nothing tracked, start
        // dispatched, ref=A), then B starts (ref is A, so no start, ref=B).
        ActivityHolder.updateActivityRef(WeakReference(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        "onActivityResumed: ".plus(activity)
        LifecycleDispatcher.onActivityResumed(activity)
        // Resuming also retargets the reference, so the most recently shown activity is the one
        // whose stop or destroy ends the session.
        ActivityHolder.updateActivityRef(WeakReference(activity))
    }

    override fun onActivityPrePaused(activity: Activity) {
        LifecycleDispatcher.onActivityPrePaused(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        LifecycleDispatcher.onActivityPaused(activity)
    }

    override fun onActivityPostResumed(activity: Activity) {
        LifecycleDispatcher.onActivityPostResumed(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        "onActivityStopped: ".plus(activity)
        LifecycleDispatcher.onActivityStopped(activity)
        val ref = ActivityHolder.currentActivityRef()
        // Only the tracked activity ends the session. Continuing the example, A stopping while
        // ref=B does nothing; B stopping dispatches the end for B and clears the reference, so the
        // next start begins a new session.
        if (ref?.get() == activity) {
                dispatchIntentEnd(activity)
            ActivityHolder.updateActivityRef(null)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        LifecycleDispatcher.onActivitySaveInstanceState(activity, bundle)
    }

    override fun onActivityDestroyed(activity: Activity) {
        "onActivityDestroyed: ".plus(activity)
        LifecycleDispatcher.onActivityDestroyed(activity)
        val ref = ActivityHolder.currentActivityRef()
        // If onActivityStopped already cleared or retargeted the reference, this check fails, so
        // no second end is dispatched for the same activity.
        if (ref?.get() == activity) {
            dispatchIntentEnd(activity)
            ActivityHolder.updateActivityRef(null)
        }
    }

    override fun onActivityPreResumed(activity: Activity) {
        // The SDK check keeps pre-resume from reaching LifecycleDispatcher twice, since
        // onActivityStarted already forwards it below Q.
        if (LifecycleDispatcher.getSdkVersion() >= Build.VERSION_CODES.Q) {
            LifecycleDispatcher.onActivityPreResumed(activity)
        }
    }
}
