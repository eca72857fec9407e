package com.lordaren.push.qq;

/**
 * Failure of a QQ share or login: a code, a message and optional detail.
 */
public class ShareError {
    public final int code;
    public final String msg;
    public final String detail;

    public ShareError(int code, String msg, String detail) {
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "ShareError{code=" + code + ", msg=" + msg + ", detail=" + detail + "}";
    }
}
