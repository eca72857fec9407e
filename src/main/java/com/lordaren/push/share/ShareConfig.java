/*
 * ThreadLogger subclass whose onLog override has an empty body, so it drops every log event.
 */
package com.lordaren.push.share;

import com.lordaren.push.log.ThreadLogger;

public class ShareConfig extends ThreadLogger {
    @Override
    public void onLog(int level, Thread thread, long time, String tag, String message, Throwable throwable) {

    }
}
