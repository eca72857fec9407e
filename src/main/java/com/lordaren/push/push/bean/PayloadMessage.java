package com.lordaren.push.push.bean;

import java.io.Serializable;

/**
 * A pass-through message for the host app: the payload and its ids.
 */
public class PayloadMessage implements Serializable {
    public String payload;
    public long messageId;
    public String statTag;
    public int messageType;

    public PayloadMessage(String payload, long messageId, String statTag, int messageType) {
        this.payload = payload;
        this.messageId = messageId;
        this.statTag = statTag;
        this.messageType = messageType;
    }

    public String getPayload() {
        return payload;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getStatTag() {
        return statTag;
    }

    @Override
    public String toString() {
        return "PayloadMessage{messageId=" + messageId + ", payload=" + payload + '}';
    }
}
