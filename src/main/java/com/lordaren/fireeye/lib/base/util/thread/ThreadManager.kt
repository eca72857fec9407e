/*
 * Lazily creates two background HandlerThreads, a default one that also gets a Handler and a
 * reporter one, and keeps their Loopers in static fields. Each thread is created and started at
 * most once, using double-checked locking on the class lock over volatile fields. Asking for the
 * default Handler creates the default thread first if it does not exist yet.
 */
package com.lordaren.fireeye.lib.base.util.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class ThreadManager {

    companion object {
        /**
         * Volatile so that a Looper written inside the lock is seen by threads doing the unlocked
         * null check.
         */
        @Volatile
        private var REPORTER_LOOPER: Looper? = null

        @Volatile
        private var STACK_LOOPER: Looper? = null

        @Volatile
        private var DEFAULT_HANDLER: Handler? = null

        @Volatile
        private var DEFAULT_HANDLER_THREAD: HandlerThread? = null

        @JvmStatic
        fun getDefaultHandler(): Handler? {
            if (DEFAULT_HANDLER == null) {
                // Creating the default Looper also assigns DEFAULT_HANDLER, so this call fills it
                // in before it is returned.
                getDefaultThreadLooper()
            }

            return DEFAULT_HANDLER
        }


        @JvmStatic
        fun getDefaultThreadLooper(): Looper {
            if (STACK_LOOPER == null) {
                synchronized(ThreadManager::class.java) {
                    // A second check inside the lock keeps two threads that both passed the outer
                    // check from each starting a thread.
                    if (STACK_LOOPER == null) {
                        DEFAULT_HANDLER_THREAD = HandlerThread("RMonitor_Default_thread")
                        DEFAULT_HANDLER_THREAD!!.start()
                        // HandlerThread.getLooper waits until the started thread has prepared its
                        // Looper, so the value is set here.
                        STACK_LOOPER = DEFAULT_HANDLER_THREAD!!.looper
                        DEFAULT_HANDLER = Handler(STACK_LOOPER!!)
                    }
                    Unit
                }
            }
            return STACK_LOOPER!!
        }

        @JvmStatic
        fun getReporterThreadLooper(): Looper {
            if (REPORTER_LOOPER == null) {
                synchronized(ThreadManager::class.java) {
                    // Same pattern as the default thread, but only the Looper is kept; no Handler
                    // is stored for this thread.
                    if (REPORTER_LOOPER == null) {
                        val handlerThread = HandlerThread("RMonitor_Reporter")
                        handlerThread.start()
                        REPORTER_LOOPER = handlerThread.looper
                    }
                    Unit
                }
            }
            return REPORTER_LOOPER!!
        }
    }
}
