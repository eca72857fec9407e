package com.lordaren.push.util

import com.lordaren.push.flutter3.EngineRefCounter

/**
 * Counts the Flutter pages (container activities and fragments) that hold the shared engine, in
 * EngineRefCounter's page count.
 */
object ActivityTracker {
    /** Whether the fragment page holds a count of its own. */
    private var fragmentCounted = false

    @JvmStatic
    fun onCreate() {
        EngineRefCounter.retainPage()
    }

    @JvmStatic
    fun onDestroy() {
        EngineRefCounter.releasePage()
    }

    /**
     * A fragment page shows: it is counted once, however often it resumes.
     */
    @JvmStatic
    fun onResume() {
        if (!fragmentCounted) {
            fragmentCounted = true
            EngineRefCounter.retainPage()
        }
    }

    @JvmStatic
    fun onDestroyView() {
        if (fragmentCounted) {
            fragmentCounted = false
            EngineRefCounter.releasePage()
        }
    }
}
