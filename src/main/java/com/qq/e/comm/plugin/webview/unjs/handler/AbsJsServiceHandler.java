package com.qq.e.comm.plugin.webview.unjs.handler;

import android.view.View;

import com.qq.e.comm.plugin.webview.tangram.BridgeResponse;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

/**
 * A service page script calls through the JS bridge (UnJsBridge.addHandler): it answers the
 * actions of its service.
 */
public abstract class AbsJsServiceHandler {
    public abstract String getServiceName();

    /**
     * @param params     the action's parameters as JSON text
     * @param callbackId id an asynchronous answer goes back under (UnJsBridge.callback)
     */
    public abstract BridgeResponse<String> handleAction(UnJsBridge bridge, View webView, String serviceName,
            String action, String params, String callbackId);
}
