package com.tencent.beacon.event;

/**
 * Receives the internal events of the types it registered for.
 */
public interface EventListener {
    void onEvent(Event event);
}
