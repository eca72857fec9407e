package com.lordaren.push.handler;

import android.text.TextUtils;

import com.lordaren.push.bridge.BridgeHandler;
import com.lordaren.push.callback.CallbackType;
import com.lordaren.push.jscallback.JsCallbackBuilder;
import com.lordaren.push.report.PushSdk;
import com.lordaren.push.webbridge.BridgeMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * "reportEvent" of the H5 bridge: the payload {"event": name, "params": {...}} is reported through
 * the tracking report SDK. Answers ret "0", or "-1" with a message when the payload has no event.
 */
public abstract class BaseReportEventHandler implements BridgeHandler {

    public final WeakReference<Object> contextRef;

    public BaseReportEventHandler(WeakReference<Object> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public String handle(BridgeMessage message) {
        String event = null;
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject payload = new JSONObject(message.payload == null ? "{}" : message.payload);
            event = payload.optString("event", null);
            JSONObject p = payload.optJSONObject("params");
            if (p != null) {
                Iterator<String> keys = p.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    params.put(k, p.opt(k));
                }
            }
        } catch (JSONException e) {
            return new JsCallbackBuilder().setCode("-1").setMsg("bad payload").build();
        }
        if (TextUtils.isEmpty(event)) {
            return new JsCallbackBuilder().setCode("-1").setMsg("no event").build();
        }
        PushSdk.reportEvent(event, params);
        return new JsCallbackBuilder().build();
    }

    @Override
    public CallbackType getCallbackType() {
        return CallbackType.JS_RETURN;
    }
}
