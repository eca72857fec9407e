package com.qq.e.comm.plugin.webview.tangram;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.WebViewProvider;
import com.qq.e.comm.plugin.webview.bridge.JsRequest;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.handler.AbsJsServiceHandler;
import com.qq.e.comm.util.GDTLogger;

/**
 * The Tangram channel of an ad page's web view: a handler registered under a name answers the
 * page script's requests (JsRequest: service, action, params, callbackId) that name that service.
 * On the system WebView engine the requests come through the page's script interface, the
 * view's UnJsBridge: registering a handler serves its name there.
 */
public class TangramBridge {

    private final WebViewProvider webViewProvider;
    private final UnJsBridge channel;

    /**
     * @param webViewProvider the page's web view, handed to the handlers
     * @param channel         the bridge the page's requests arrive on
     */
    public TangramBridge(WebViewProvider webViewProvider, UnJsBridge channel) {
        this.webViewProvider = webViewProvider;
        this.channel = channel;
    }

    /** Lets handler answer the page's requests for the service name; a later one replaces it. */
    public void registerHandler(final String name, final JsActionHandler handler) {
        if (TextUtils.isEmpty(name) || handler == null || channel == null) {
            GDTLogger.w("TangramBridge: handler " + name + " not registered");
            return;
        }
        channel.addHandler(name, new AbsJsServiceHandler() {
            @Override
            public String getServiceName() {
                return name;
            }

            @Override
            public BridgeResponse<String> handleAction(UnJsBridge bridge, View webView, String serviceName,
                    String action, String params, String callbackId) {
                handler.handle(webViewProvider,
                        new JsRequest(serviceName, action, JsonUtil.parse(params), callbackId));
                return new BridgeResponse<String>();
            }
        });
    }
}
