package com.qq.e.tg.tangram.action;

/**
 * How an ad click ended: status, message, error code, and which kind of page the click chain
 * finished on (finishActionNodeValue, 0 when unknown).
 */
public class TangramClickResult {
    public int status;
    public String message;
    public int errorCode;
    public int finishActionNodeValue;

    public TangramClickResult() {
    }

    public TangramClickResult(int status, String message, int errorCode) {
        this.status = status;
        this.message = message;
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getFinishActionNodeValue() {
        return finishActionNodeValue;
    }
}
