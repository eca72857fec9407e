/*
 * Forwards a tagged message to PushLog at info level.
 */
package com.lordaren.push.logging;

import com.lordaren.push.log.PushLog;

public class LogBridge {
    public static void log(String tag, String message) {
        PushLog.info(tag, message);
    }
}
