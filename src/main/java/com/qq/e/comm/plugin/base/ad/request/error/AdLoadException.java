package com.qq.e.comm.plugin.base.ad.request.error;

/**
 * An ad load that failed, with the error code the host is told.
 */
public class AdLoadException extends Exception {
    private final int errorCode;

    public AdLoadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdLoadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public AdLoadException(Throwable cause, int errorCode) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
