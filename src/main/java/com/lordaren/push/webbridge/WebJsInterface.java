/*
 * Exposes postMessage to page JavaScript and returns whatever the JsDispatcher, built from the
 * given object, produces for each message.
 */
package com.lordaren.push.webbridge;

import android.webkit.JavascriptInterface;

/**
 * Note: 供 H5 调用的 JS 接口，消息交给分发器处理
 */
public class WebJsInterface {

    public final JsDispatcher dispatcher;

    public WebJsInterface(Object activity) {
        dispatcher = new JsDispatcher(activity);
    }

    @JavascriptInterface
    public String postMessage(String message) {
        return dispatcher.dispatch(message);
    }
}
