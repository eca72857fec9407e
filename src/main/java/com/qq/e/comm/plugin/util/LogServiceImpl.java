/*
 * Adapts the LogService interface to GDTLogger by joining tag and message with one space, so tag
 * "Ad" with message "ok" is logged as "Ad ok".
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.log.LogService;

public class LogServiceImpl implements LogService {
    @Override
    public void d(String tag, String log) {
        GDTLogger.d(tag + " " + log);
    }

    @Override
    public void e(String tag, String log) {
        // Passes null as the throwable to GDTLogger.
        GDTLogger.e(tag + " " + log, null);
    }

    @Override
    public void i(String tag, String log) {
        GDTLogger.i(tag + " " + log);
    }

    @Override
    public void v(String tag, String log) {
        // verbose logs go to debug level
        GDTLogger.d(tag + " " + log);
    }

    @Override
    public void w(String tag, String log) {
        // There is no separate warning level here, so warnings are written at info level, the same
        // as the i method.
        GDTLogger.i(tag + " " + log);
    }

    @Override
    public void e(String tag, String log, Throwable t) {
        GDTLogger.e(tag + " " + log, t);
    }
}
