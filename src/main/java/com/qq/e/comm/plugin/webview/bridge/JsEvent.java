package com.qq.e.comm.plugin.webview.bridge;

/**
 * An event native code fires into page script: a name and its data (a JSON object or a string
 * that is already JSON).
 */
public class JsEvent {
    private final String name;
    private final Object data;

    public JsEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
