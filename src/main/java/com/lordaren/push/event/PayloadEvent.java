package com.lordaren.push.event;

import com.lordaren.push.push.bean.PayloadMessage;

/**
 * A payload for the host app; type 1 is a received pass-through payload.
 */
public class PayloadEvent {
    public final int type;
    public final PayloadMessage message;

    public PayloadEvent(int type, PayloadMessage message) {
        this.type = type;
        this.message = message;
    }
}
