package com.qq.e.comm.plugin.base.ad.clickcomponent;

/**
 * The outcome of one click chain: its status (2 = canceled), a message and an error code, the
 * chain node that handled the click, and the result type and code that node gave.
 */
public class ClickResult {
    /** A node of the chain handled the click. */
    public static final int STATUS_HANDLED = 0;
    /** The chain ran out without any node handling the click. */
    public static final int STATUS_UNHANDLED = 1;
    /** A node canceled the click. */
    public static final int STATUS_CANCELED = 2;

    private final int status;
    private final String message;
    private final int errorCode;
    private int clickChainNode;
    private int resultType;
    private int resultCode;

    public ClickResult(int status, String message, int errorCode) {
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

    /** The node that handled the click; 0 when none did. */
    public int getClickChainNode() {
        return clickChainNode;
    }

    public void setClickChainNode(int clickChainNode) {
        this.clickChainNode = clickChainNode;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "ClickResult{status=" + status + ", message=" + message + ", errorCode=" + errorCode
                + ", node=" + clickChainNode + ", type=" + resultType + ", code=" + resultCode + "}";
    }
}
