package com.qq.e.comm.plugin.hippy.model;

/**
 * Why a dynamic (Hippy/Mosaic) ad view could not be shown: the error code, the code of the step
 * that failed underneath (0 when none) and a message.
 */
public class ShowError {
    private final int code;
    private final int subCode;
    private final String message;

    public ShowError(int code, String message) {
        this(code, 0, message);
    }

    public ShowError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ShowError{" + code + ", " + subCode + ", " + message + "}";
    }
}
