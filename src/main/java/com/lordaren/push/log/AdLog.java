package com.lordaren.push.log;

import android.util.Log;

/**
 * Level-keyed logging for the ad web bridge: the android.util.Log level picks the PushLog method.
 */
public final class AdLog {

    private AdLog() {
    }

    public static void log(int level, String tag, String msg) {
        switch (level) {
            case Log.VERBOSE:
                PushLog.verbose(tag, msg);
                break;
            case Log.DEBUG:
                PushLog.debug(tag, msg);
                break;
            case Log.INFO:
                PushLog.info(tag, msg);
                break;
            case Log.WARN:
                PushLog.warn(tag, msg);
                break;
            default:
                PushLog.error(tag, msg);
                break;
        }
    }
}
