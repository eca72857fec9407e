package com.tencent.beacon.core.task;

import com.tencent.beacon.base.util.ErrorUtils;
import com.tencent.beacon.base.util.LogUtil;

/**
 * Records the SDK's own failures by code ("512" dispatch, "599" task); each is logged and kept in
 * ErrorUtils' recent list.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String code, String message, Throwable t) {
        ErrorUtils.onError(code + ": " + message + (t == null ? "" : " (" + t + ")"));
        if (t != null) {
            LogUtil.error(t);
        }
    }
}
