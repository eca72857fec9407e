package helper.app.util.activity

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The demo's open screens, oldest first; screens are held weakly.
 */
class ActivityTracker private constructor() {
    private val activities = ArrayList<WeakReference<Activity>>()

    @Synchronized
    fun register(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    @Synchronized
    fun unregister(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    /** The screen opened last that is still open, or null. */
    @Synchronized
    fun top(): Activity? = activities.lastOrNull { it.get() != null }?.get()

    @Synchronized
    fun count(): Int = activities.count { it.get() != null }

    companion object {
        private val INSTANCE = ActivityTracker()

        @JvmStatic
        fun getInstance(): ActivityTracker = INSTANCE
    }
}
