/*
 * Wraps CrashMonitor start-up in a Runnable so that TaskExecutor can run it as a task.
 */
package com.norratra.ad.crash

import android.content.Context
import com.norratra.ad.crashreport.CrashMonitor

class MonitorStarter(val context: Context) : Runnable {

    override fun run() {
        CrashMonitor.instance.start(context)
    }
}
