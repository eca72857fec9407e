/*
 * Checked exception for flip-card failures carrying a numeric code; getMessage prefixes that code,
 * giving text like "errorCode:1003, message:...".
 */
package com.lordaren.push.flipcard;

/**
 * 翻牌业务自定义异常
 *
 */
public class FlipCardException extends Exception {

    public final int errorCode;

    public FlipCardException(int code, String message) {
        super(message);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return "errorCode:" + errorCode +", message:" + super.getMessage();
    }
}
