package com.lordaren.fireeye.lib.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.lifecycle.listeners.IAppForeground
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells whether the process shows an activity, counting started activities, and tells the
 * listeners when that changes.
 */
object ProcessUILifecycleOwner : Application.ActivityLifecycleCallbacks {
    private const val TAG = "ProcessUILifecycleOwner"
    private val listeners = CopyOnWriteArrayList<IAppForeground>()
    private var startedCount = 0
    private var application: Application? = null

    /**
     * Watches the activities of app; called again with the same app it does nothing, with
     * another app (a new process image, as in tests) it starts counting anew for that one.
     */
    fun init(app: Application) {
        synchronized(this) {
            if (application === app) {
                return
            }
            application?.unregisterActivityLifecycleCallbacks(this)
            application = app
            startedCount = 0
        }
        app.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun addListener(listener: IAppForeground) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: IAppForeground) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun isProcessForeground(): Boolean = startedCount > 0

    private fun dispatch(foreground: Boolean) {
        FireEyeLog.i(TAG, "[dispatch] foreground=$foreground")
        for (listener in listeners) {
            try {
                listener.onForeground(foreground)
            } catch (t: Throwable) {
                FireEyeLog.e(TAG, "[dispatch] err=", t)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            dispatch(true)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) {
            startedCount--
            if (startedCount == 0) {
                dispatch(false)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
