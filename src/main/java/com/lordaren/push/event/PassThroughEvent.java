package com.lordaren.push.event;

import com.lordaren.push.push.bean.AndroidMessage;

/**
 * A pass-through (messageType 2) message received from the push server.
 */
public class PassThroughEvent {
    public final AndroidMessage message;

    public PassThroughEvent(AndroidMessage message) {
        this.message = message;
    }
}
