package com.lordaren.push.startup;

import com.lordaren.push.bus.EventBus;
import com.lordaren.push.queue.PendingEventQueue;

/**
 * Runs at the end of AppContext.init: posts the events that arrived before the SDK was
 * initialized (e.g. a vendor notification click that started the app).
 */
public class StartupTask {
    public static void run() {
        for (Object event : PendingEventQueue.instance.drain()) {
            EventBus.getInstance().post(event);
        }
    }
}
