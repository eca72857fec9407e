package com.qq.e.comm.plugin.webview.tangram;

/**
 * A bridge answer of the Tangram handlers, given as data (success) or (code, data); see
 * BridgeResponse.
 */
public class JsResult<T> extends BridgeResponse<T> {
    public JsResult(T data) {
        super(data);
    }

    public JsResult(int code, T data) {
        super(code, data);
    }
}
