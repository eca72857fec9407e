package com.qq.e.comm.util;

/**
 * An ad failure given to the host: error code, message and an optional sub code.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final int subErrorCode;

    public AdError() {
        this(0, "");
    }

    public AdError(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, 0);
    }

    public AdError(int errorCode, String errorMsg, int subErrorCode) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.subErrorCode = subErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + (subErrorCode != 0 ? ", sub=" + subErrorCode : "") + "}";
    }
}
