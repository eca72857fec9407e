/*
 * Reads PLog.TAG only when PLog reports that no logs config has been set.
 */
package com.lordaren.push.util5

import com.blackbox.plog.pLogs.PLog

fun ensureLogTag() {
    if (!PLog.isLogsConfigSet()) {
        PLog.TAG
    }
}
