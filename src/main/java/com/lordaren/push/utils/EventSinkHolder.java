package com.lordaren.push.utils;

import io.flutter.plugin.common.EventChannel;

/**
 * The event sink of one EventChannel while Dart listens on it; events sent while nobody listens are dropped.
 */
public class EventSinkHolder {
    private volatile EventChannel.EventSink eventSink;

    public void setEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public void success(Object event) {
        EventChannel.EventSink sink = eventSink;
        if (sink != null) {
            sink.success(event);
        }
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        EventChannel.EventSink sink = eventSink;
        if (sink != null) {
            sink.error(errorCode, errorMessage, errorDetails);
        }
    }
}
