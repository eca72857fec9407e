package com.lordaren.push.webbridge;

import com.lordaren.push.bridge.BridgeHandler;
import com.lordaren.push.jscallback.JsCallbackBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a page's postMessage text {"action": ..., "payload": ..., ...} to the handler registered
 * for the action. Unknown actions and unreadable messages answer ret "-1".
 */
public class JsDispatcher {

    public final JsHandlerRegistry registry;

    public JsDispatcher(Object host) {
        registry = new JsHandlerRegistry(host);
    }

    public String dispatch(String message) {
        BridgeMessage msg;
        try {
            JSONObject json = new JSONObject(message == null ? "" : message);
            Object payload = json.opt("payload");
            msg = new BridgeMessage(json.optString("action", null),
                    payload == null ? null : payload.toString(), json);
        } catch (JSONException e) {
            return new JsCallbackBuilder().setCode("-1").setMsg("bad message").build();
        }
        BridgeHandler handler = registry.getHandler(msg.action);
        if (handler == null) {
            return new JsCallbackBuilder().setCode("-1").setMsg("unknown action " + msg.action).build();
        }
        return handler.handle(msg);
    }
}
