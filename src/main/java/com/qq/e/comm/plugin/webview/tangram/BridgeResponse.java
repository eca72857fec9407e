package com.qq.e.comm.plugin.webview.tangram;

/**
 * What a JS bridge handler answers: a code (0 = success), the data for the page and a message.
 * The callback id is the page's, set when the answer goes back.
 */
public class BridgeResponse<T> {
    public static final int CODE_SUCCESS = 0;

    private final int code;
    private final T data;
    private final String message;
    private String callbackId;

    public BridgeResponse() {
        this(CODE_SUCCESS, null, null);
    }

    public BridgeResponse(T data) {
        this(CODE_SUCCESS, data, null);
    }

    /** An answer with a code; the message is also the data the page gets. */
    public BridgeResponse(int code, T data) {
        this(code, data, data == null ? null : String.valueOf(data));
    }

    public BridgeResponse(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
