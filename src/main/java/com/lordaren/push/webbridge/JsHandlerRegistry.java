/*
 * Maps JS action names to bridge handlers, registering the report-event and SDK-version handlers
 * under fixed keys at construction.
 */
package com.lordaren.push.webbridge;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.lordaren.push.bridge.BridgeHandler;

/**
 * 配置H5和JS通信规则对象
 */

public class JsHandlerRegistry {
    public final Map<String, BridgeHandler> handlers = new HashMap<>();

    public JsHandlerRegistry(Object object) {
        // Both handlers share this one weak reference, so they can reach the object without
        // keeping it alive.
        WeakReference<Object> contextRef = new WeakReference<>(object);
        handlers.put("vr_reportEvent", new ReportEventHandler(contextRef));
        handlers.put("vr_getSdkVersion", new SdkVersionHandler(contextRef));
    }

    /**
     * Returns null for any action that was not registered, following HashMap.get.
     */
    public BridgeHandler getHandler(String action) {
        return handlers.get(action);
    }
}
