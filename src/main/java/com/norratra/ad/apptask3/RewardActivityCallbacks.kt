/*
 * Watches activity lifecycle through ActivityStateTracker while a task's landing page is open;
 * ActiveTaskHandler.activeTask registers it. Every event but destruction is ignored. A destroyed
 * activity sends event 10011 to the listener, and this instance then asks the tracker to remove
 * it.
 */
package com.norratra.ad.apptask3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.util.ActivityStateTracker

/**
 * Callbacks proxy for ActivityLifecycleCallbacks
 */
internal class RewardActivityCallbacks(private val rewardListener: TMEAppTaskRewardListener) : Application.ActivityLifecycleCallbacks {

    /**
     * Creation, start, resume, pause, stop and state saving need no action here.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

    /**
     * Notifies the listener when an activity is destroyed and unregisters these callbacks.
     */
    override fun onActivityDestroyed(activity: Activity) {
        rewardListener.onAdEvent(10011, null)
        ActivityStateTracker.removeCallbacks(this)
    }
}
