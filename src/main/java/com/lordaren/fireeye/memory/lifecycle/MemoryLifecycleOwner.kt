/*
 * Singleton that sends Activity and Fragment lifecycle events on to registered
 * MemoryLifecycleListener instances. init registers one Application callback. When an Activity is
 * created, that callback notifies the listeners. For a FragmentActivity it also hooks a recursive
 * fragment callback, so child fragments are reported as well. When an Activity is destroyed, the
 * listeners are notified first. Then, if the MemoryManager config enables it, three
 * ActivityLeakFixer routines run. Events that occur before a listener registers are not replayed
 * to it.
 */
package com.lordaren.fireeye.memory.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.leakfix.ActivityLeakFixer

object MemoryLifecycleOwner {
    /**
     * Shared by all callbacks below; register and unregister lock on this list itself.
     */
    private val lifecycleListeners = mutableListOf<MemoryLifecycleListener>()
    /**
     * One instance is reused for the fragment manager of every FragmentActivity.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(
            fm: FragmentManager,
            fragment: Fragment,
            savedInstanceState: Bundle?
        ) {
            lifecycleListeners.forEach {
                it.onFragmentCreated(fm, fragment, savedInstanceState)
            }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            lifecycleListeners.forEach {
                it.onFragmentDestroyed(fm, fragment)
            }
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            fragment: Fragment,
            view: View,
            savedInstanceState: Bundle?
        ) {
            lifecycleListeners.forEach {
                it.onFragmentViewCreated(fm, fragment, view, savedInstanceState)
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
            lifecycleListeners.forEach {
                it.onFragmentViewDestroyed(fm, fragment)
            }
        }
    }
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            lifecycleListeners.forEach {
                it.onActivityCreated(activity, savedInstanceState)
            }
            // Only FragmentActivity exposes supportFragmentManager, so fragments of a plain
            // Activity are not tracked. The true argument makes the callback recursive, so child
            // fragments are reported too.
            if (activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                    fragmentLifecycleCallbacks,
                    true
                )
            }
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            lifecycleListeners.forEach {
                it.onActivityDestroyed(activity)
            }

            // Listeners have already been notified at this point, before any leak fixer runs on
            // the activity.
            if (MemoryManager.config.enableFixActivityLeak) {
                ActivityLeakFixer.fixHWWindowCtrlLeak(activity)
                ActivityLeakFixer.fixInputMethodManagerLeak(activity)
                // This call is given the application context, not the activity.
                ActivityLeakFixer.fixViewLocationHolderLeakApi28(activity.applicationContext)
            }
        }
    }

    /**
     * Only activities created after this call are reported. Calling it twice registers the same
     * callbacks twice, so each event would be dispatched twice.
     */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Duplicates are not rejected; a listener added twice receives each event twice.
     */
    fun registerLifecycleListener(listener: MemoryLifecycleListener) {
        synchronized(lifecycleListeners) {
            lifecycleListeners.add(listener)
        }
    }

    /**
     * Removes one occurrence; does nothing if the listener was never added.
     */
    fun unregisterLifecycleListener(listener: MemoryLifecycleListener) {
        synchronized(lifecycleListeners) {
            lifecycleListeners.remove(listener)
        }
    }
}
