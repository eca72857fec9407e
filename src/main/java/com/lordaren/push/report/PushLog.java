/*
 * Static logging front end: each level fetches the logger from ReportCore's current configuration
 * and forwards tag and message only when ReportCore is in debug mode and a logger exists.
 */
package com.lordaren.push.report;

import com.lordaren.push.core.ReportCore;

public class PushLog {
    public static void error(String tag, String msg) {
        // The logger is looked up before the debug check, so ReportCore must already hold a
        // configuration even when logging is off.
        Logger2 logger = getLogger();
        if (ReportCore.getInstance().isDebug() && logger != null) {
            logger.error(tag, msg);
        }
    }

    public static Logger2 getLogger() {
        // Resolved on every call, so a replaced configuration or logger takes effect on the next
        // log line.
        return ReportCore.getInstance().getConfiguration().getLogger();
    }

    public static void debug(String tag, String msg) {
        Logger2 logger = getLogger();
        if (ReportCore.getInstance().isDebug() && logger != null) {
            logger.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Logger2 logger = getLogger();
        if (ReportCore.getInstance().isDebug() && logger != null) {
            logger.info(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Logger2 logger = getLogger();
        if (ReportCore.getInstance().isDebug() && logger != null) {
            logger.warn(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        Logger2 logger = getLogger();
        if (ReportCore.getInstance().isDebug() && logger != null) {
            logger.verbose(tag, msg);
        }
    }
}
