package com.qq.e.comm.plugin.webview.unjs;

import android.view.View;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.tangram.BridgeResponse;
import com.qq.e.comm.plugin.webview.unjs.handler.AbsJsServiceHandler;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS bridge of an ad page. Page script sends messages {"service", "action", "params",
 * "callbackId"}; handle() gives each to the handler added for its service and returns the
 * handler's answer (code 1000 when no handler serves it). Answers given later and events go back
 * into the page as script calls on window.UnJsBridge: onCallback(callbackId, service, code, data,
 * keep) and onEvent(name, data).
 */
public class UnJsBridge {
    public static final int CODE_NO_HANDLER = 1000;

    private final IUnJsWebView webView;
    private final JSONObject adInfo;
    private final Map<String, AbsJsServiceHandler> handlers = new ConcurrentHashMap<>();

    public UnJsBridge(IUnJsWebView webView, JSONObject adInfo) {
        this.webView = webView;
        this.adInfo = adInfo;
    }

    public JSONObject getAdInfo() {
        return adInfo;
    }

    public void addHandler(String service, AbsJsServiceHandler handler) {
        if (service != null && handler != null) {
            handlers.put(service, handler);
        }
    }

    public BridgeResponse<String> handle(String message) {
        JSONObject json = JsonUtil.parse(message);
        String service = JsonUtil.getString(json, "service");
        String action = JsonUtil.getString(json, "action");
        String callbackId = JsonUtil.getString(json, "callbackId");
        Object params = json == null ? null : json.opt("params");
        AbsJsServiceHandler handler = service == null ? null : handlers.get(service);
        BridgeResponse<String> response;
        if (handler == null) {
            response = new BridgeResponse<>(CODE_NO_HANDLER, null, "no handler for service " + service);
        } else {
            View view = webView == null ? null : webView.getWebView();
            response = handler.handleAction(this, view, service, action, params == null ? null : params.toString(),
                    callbackId);
        }
        if (response != null) {
            response.setCallbackId(callbackId);
        }
        return response;
    }

    public void callback(String callbackId, int code, String data, int keep) {
        callback(callbackId, null, code, data, keep);
    }

    /** keep: 1 when the page keeps the callback for later answers, 0 when this is the last. */
    public void callback(String callbackId, String service, int code, String data, int keep) {
        run("window.UnJsBridge&&window.UnJsBridge.onCallback(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(service) + "," + code + "," + JSONObject.quote(data) + "," + keep + ")");
    }

    public void fireJSEvent(JsEvent event) {
        if (event == null) {
            return;
        }
        Object data = event.getData();
        String arg = data instanceof JSONObject ? data.toString() : JSONObject.quote(data == null ? "" : data.toString());
        run("window.UnJsBridge&&window.UnJsBridge.onEvent(" + JSONObject.quote(event.getName()) + "," + arg + ")");
    }

    private void run(String script) {
        if (webView == null) {
            GDTLogger.w("UnJsBridge: no web view for " + script);
            return;
        }
        webView.evaluateJavaScript(script);
    }
}
