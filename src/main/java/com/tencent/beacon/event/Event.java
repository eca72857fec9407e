package com.tencent.beacon.event;

import java.util.Map;

/**
 * An internal SDK event: its type and data, dispatched by EventDispatcher.
 */
public final class Event {
    public final int type;
    public final Map<String, Object> data;

    public Event(int type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }
}
