package com.tencent.ams.mosaic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event of one Mosaic engine to every handler registered on it, in registration order.
 */
public class MosaicEventCenter {
    private final List<MosaicEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void registerHandler(MosaicEventHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void unregisterHandler(MosaicEventHandler handler) {
        mHandlers.remove(handler);
    }

    public void post(MosaicEvent event) {
        if (event == null) {
            return;
        }
        for (MosaicEventHandler handler : mHandlers) {
            handler.onEvent(event);
        }
    }
}
