package com.lordaren.push.event;

import com.lordaren.push.push.bean.AndroidMessage;

/**
 * Delivery status of a pass-through message (1001 arrived), reported like PushFailure.
 */
public class MessageStatusEvent {
    public final AndroidMessage message;
    public final int code;

    public MessageStatusEvent(AndroidMessage message, int code) {
        this.message = message;
        this.code = code;
    }
}
