package com.qq.e.comm.plugin.webview.bridge;

import org.json.JSONObject;

/**
 * One call from page script: the service and action it names, its parameters, and the id its
 * answer goes back under.
 */
public class JsRequest {
    private final String service;
    private final String action;
    private final JSONObject params;
    private final String callbackId;

    public JsRequest(String service, String action, JSONObject params, String callbackId) {
        this.service = service;
        this.action = action;
        this.params = params;
        this.callbackId = callbackId;
    }

    public String getService() {
        return service;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
