package com.qq.e.comm.plugin.download;

/**
 * Why a download failed: an error code and a message.
 */
public class DownloadError {
    private final int errorCode;
    private final String errorMessage;

    public DownloadError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getInternalErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "DownloadError{" + errorCode + ", " + errorMessage + "}";
    }
}
