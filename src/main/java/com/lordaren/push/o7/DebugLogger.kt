/*
 * Offers a static debug hook that turns its argument into text only while
 * DebugFlags.pendingForeground() returns true.
 */
package com.lordaren.push.o7

import com.lordaren.push.g7.DebugFlags

object DebugLogger {

    @JvmStatic
    fun debugPrint(o: Any?) {
        if (DebugFlags.pendingForeground()) {
            o?.toString()?.let { }
        }
    }
}
