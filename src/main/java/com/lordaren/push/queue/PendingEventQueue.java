package com.lordaren.push.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds bus events posted before the push SDK was initialized; StartupTask drains it.
 */
public class PendingEventQueue {
    public static final PendingEventQueue instance = new PendingEventQueue();
    private final List<Object> events = new ArrayList<>();

    public synchronized void add(Object event) {
        events.add(event);
    }

    public synchronized List<Object> drain() {
        List<Object> out = new ArrayList<>(events);
        events.clear();
        return out;
    }
}
