package com.lordaren.push.util

import com.lordaren.push.flutter3.EngineRefCounter

/**
 * Counts the Flutter pages (container activities and fragments) that hold the shared engine, in
 * EngineRefCounter's page count.
 */
object ActivityTracker {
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
        if (EngineRefCounter.pageRefCount <= 0) {
            EngineRefCounter.retainPage()
        }
    }

    @JvmStatic
    fun onDestroyView() {
        if (EngineRefCounter.pageRefCount > 0) {
            EngineRefCounter.releasePage()
        }
    }
}
