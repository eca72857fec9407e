package com.qq.e.comm.plugin.webview.adevent;

/**
 * Something that happened to a shown ad ("Clicked", "SystemDialogShow" ...), with optional data.
 */
public class ADLifeEvent {
    private final String name;
    private final Object data;

    public ADLifeEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    /** The same as getName. */
    public String getEventName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
