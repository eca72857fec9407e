package com.tencent.ams.mosaic;

/**
 * Receives the events a Mosaic page sends (clicks, image draws, app switches, ...).
 */
public interface MosaicEventHandler {
    void onEvent(MosaicEvent mosaicEvent);
}
