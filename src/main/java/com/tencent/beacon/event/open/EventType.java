package com.tencent.beacon.event.open;

/**
 * How an event is sent: normal events wait for a batch, realtime ones go at once; the DT kinds
 * are the same for events of the data-tracking layer.
 */
public enum EventType {
    NORMAL, REALTIME, DT_NORMAL, DT_REALTIME
}
