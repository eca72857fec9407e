/*
 * Holds a show-failure code, an optional engine subcode and a message. The subcode is
 * Integer.MAX_VALUE unless given. For example, (104, "x") prints as "x: (104), (2147483647)" under
 * a locale that uses ASCII digits.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import java.util.Locale;

public class DynamicAdError {
    private int code;
    private int subCode = Integer.MAX_VALUE;
    private String message;

    public DynamicAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public DynamicAdError(int code, int subCode, String message) {
        this.code = code;
        this.message = message;
        this.subCode = subCode;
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
        return String.format(Locale.getDefault(), "%s: (%d), (%d)", this.message, this.code, this.subCode);
    }
}
