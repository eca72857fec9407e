/*
 * Holds the details of a failed resource download: a public error code, an optional message and an
 * internal error code, which callers read back through the ResDownloadException getters.
 */
package com.tencent.ams.fusion.service.resdownload;

/**
 * 资源下载异常信息实现类
 */
public class ResDownloadExceptionImpl implements ResDownloadException {
    private int mErrorCode;
    private String mErrorMsg;
    private int mInternalErrorCode;

    /**
     * Chains to the fuller constructors, so the message stays null and the internal error code
     * stays 0.
     */
    public ResDownloadExceptionImpl(int errorCode) {
        this(errorCode, null);
    }

    public ResDownloadExceptionImpl(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, 0);
    }

    public ResDownloadExceptionImpl(int errorCode, String errorMsg, int internalErrorCode) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        mInternalErrorCode = internalErrorCode;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public int getInternalErrorCode() {
        return mInternalErrorCode;
    }
}
